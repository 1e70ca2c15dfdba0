/*
 * Integration-side personal account: a customer plus an array of activated tariff plans.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class PersonalAccountIntegration extends Entity {
     public long id;
     public int state;

     public CustomerIntegration customer;
     public ActivatedTariffPlan[] activated_tariffs;

     /**
      * The tariff array starts empty rather than null, so loops over it run zero times on a new
      * account.
      */
     public PersonalAccountIntegration() {
          state = 0;
          activated_tariffs = new ActivatedTariffPlan[0];
     }

     public PersonalAccountIntegration(long id) {
          this();
          this.id = id;
     }
}
