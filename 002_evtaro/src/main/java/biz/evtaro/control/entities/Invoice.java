/*
 * Invoice header with totals, links to customer, account, payment, discount period and group, and
 * a persistent set of line entries. The entry set is created in the constructor through the
 * storage instance, so an Invoice can only be built while that storage is available.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.impl.StorageImpl;

import java.util.Date;

import org.garret.perst.IPersistentSet;

public class Invoice extends Entity {
     /**
      * One invoice line: a service link, a quantity, a base cost, a summed cost, a tax amount and
      * a service type code.
      */
     public static class InvoiceEntry extends Entity {
          public ServiceLink slink;

          public String name;
          public Date date;
          public double quantity;
          public double base_cost;
          public double sum_cost;
          public double tax_amount;
          public int service_type;

          public String toString() {
               return "[Entry] name=" + name;
          }
     }

     public long id;
     public String external_number;
     public Date date;
     public Date expire_date;
     public int is_payed;
     public int is_printed;
     public double total_cost;
     public double total_tax;
     public double total_sum;
     public IPersistentSet<InvoiceEntry> entries;

     public Customer customer;
     public Account account;
     public PaymentUtm5 payment;

     public DiscountPeriod discount_period;

     public Group group_;

     /**
      * The only constructor, so every invoice needs an id. StorageImpl.getInstance() must return a
      * StorageImpl, or the cast throws ClassCastException.
      */
     public Invoice(long id) {
          this.id = id;
          entries = ((StorageImpl)StorageImpl.getInstance()).createScalableSet();
     }

     /**
      * Writes a header line and then one line per entry. For example, an invoice with id 5 and two
      * entries gives three lines.
      */
     public String toString() {
          StringBuffer buffer = new StringBuffer("Invoice: id=" + id + ". Entries:\n");
          for (InvoiceEntry entry : entries) {
               buffer.append(entry.toString() + "\n");
          }
          return buffer.toString();
     }
}
