/*
 * Customer details record with names, login, addresses, phones, email, passport data, inn and kpp
 * numbers and comments, plus a role mask, a type word and a personal account link.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

public class CustomerCustomer extends Entity {

  public long id;
  /**
   * Every string starts empty and role_mask starts at 0, so a new object from either constructor
   * has no null strings. Only personal_account starts null.
   */
  public String name="";
  public String full_name="";
  public String login="";
  public String legal_address="";
  public String physical_address="";
  public String postal_address="";
  public String phone="";
  public String mobile_phone="";
  public String email="";
  public String passport="";
  public String passport_issue_date="";
  public String passport_issue_place="";
  public String inn="";
  public String kpp_number="";
  public String comments="";
  public long role_mask = (long)0;
  /**
   * type starts as a DictionaryWord built from 0L rather than null.
   */
  public DictionaryWord type = new DictionaryWord(0L);
  public PersonalAccountIntegration personal_account;
  
  public CustomerCustomer() {}
  
  public CustomerCustomer(long id) { this.id = id; }
  
  public String toString() {
    return "CustomerCustomer(" + id + ":" + name + ")";
  }
}
