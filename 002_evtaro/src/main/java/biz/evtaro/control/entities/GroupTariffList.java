/*
 * Pairs a group number with an array of tariff plans; tariffs starts null.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class GroupTariffList extends Entity{
    public long group_;      
    public TariffPlan [] tariffs;
}
