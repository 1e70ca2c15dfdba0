package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

/**
 * Empty reply to a ping.
 */
public class PingReply extends Entity {
}
