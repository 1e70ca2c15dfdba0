/*
 * Links an activated business tariff plan to a tariff for the since–till range, with a state code
 * and a resource id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class IncludedTariff extends Entity {
           public long id;

           public ActivatedTariffPlanBusiness tariff_plan;
           public TariffBusiness tariff;
           public Date since;
           public Date till;
           public int state;

           public long resource_id;

           public IncludedTariff() {
           }

           /**
            * Sets only the id and leaves every reference and date null.
            */
           public IncludedTariff(long id) {
                      this.id = id;
           }
}
