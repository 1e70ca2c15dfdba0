/*
 * Personal account tied to a customer, with a state and an owner code.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class PersonalAccountCustomer extends Entity {
    public long id;

    public int state;

    public int owner;

    public CustomerCustomer customer;

    public PersonalAccountCustomer() {
        state = 0;
    }

    /**
     * Chains to this(), so state is still set to 0 before the id is assigned.
     */
    public PersonalAccountCustomer(long id) {
        this();
        this.id = id;
    }
}
