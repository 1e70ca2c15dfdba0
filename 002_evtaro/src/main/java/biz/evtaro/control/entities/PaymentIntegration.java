/*
 * Payment or bill record that carries both ic_id and utm5_id keys for itself and for the client,
 * plus a customer reference, amount, status, type and bill details.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class PaymentIntegration extends Entity {
          public long id;
          public String ic_id;
          public long utm5_id;
          public String client_ic_id;
          public long client_utm5_id;

          public CustomerIntegration customer;

          //Bill info
          public Date date = new Date(0);
          public Date expire_date = new Date(0);

          public long ic_status;
          public int currency_code;
          public long type;
          public long bill_id;
          public String description = "";

          public double amount;

          /**
           * Unlike the other payment records, the account here is just a long value.
           */
          public long personal_account;
          public String bill_number = "";

          public String toString() {
                    return "PaymentIntegration(" + id + ")";
          }
}
