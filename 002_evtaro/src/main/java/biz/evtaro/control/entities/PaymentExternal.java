/*
 * Has the same fields as Payment, with the incoming event id spelled incomming_event_id, and
 * prints with the PaymentExternal prefix.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class PaymentExternal extends Entity {
          public long id;
          public Date  payment_instant;    //payment date
          public double amount;            //payed amount
          public int iso_currency_code;
          public String description;       //payment description
          /**
           * The account is a plain id; no object reference is kept.
           */
          public long  personal_account_id;
          public String bill_number;       
          public int type;                 //payment type value
          public int state;
          public long incomming_event_id;  //incoming event ID
          public long preprocessed_event_id;  //preprocessed event ID

          public PaymentExternal() {
          }

          public PaymentExternal(long id) {
                    this.id = id;
          }

          /**
           * Only the id appears in the text form.
           */
          public String toString() {
                    return "PaymentExternal(" + id + ")";
          }
}
