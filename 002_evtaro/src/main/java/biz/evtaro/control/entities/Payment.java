/*
 * Payment record with amount, currency code, account, bill number, type and state, linked to
 * incoming and preprocessed event ids.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class Payment extends Entity {
          public long id;
          public Date  payment_instant;    //payment date
          public double amount;            //payed amount
          /**
           * Currency is held as a numeric ISO code, not as a reference to a currency object.
           */
          public int iso_currency_code;
          public String description;       //payment description
          /**
           * The account is stored as a raw id, not as an object reference.
           */
          public long  personal_account_id;
          public String bill_number;       
          public int type;                 //payment type value
          public int state;
          public long  incoming_event_id;  //incoming event ID
          public long  preprocessed_event_id;  //preprocessed event ID

          public Payment() {
          }

          public Payment(long id) {
                    this.id = id;
          }

          /**
           * Only the id is shown; amount and date are left out.
           */
          public String toString() {
                    return "Payment(" + id + ")";
          }
}
