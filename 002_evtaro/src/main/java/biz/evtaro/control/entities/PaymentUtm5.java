/*
 * Payment record with account number, login, two dates, two amounts and a currency type reference.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class PaymentUtm5 extends Entity {
          public long id;
          public long account;
          public String login;
          public Date  date1;
          public Date  date2;
          public double longernal_amount;
          public double amount;
          public CurrencyType currency;
          public String comment;
}
