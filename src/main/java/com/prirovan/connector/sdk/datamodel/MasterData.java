/*
 * Read-only set of a user's personal master data, split into name, contact, language and address
 * fields, all stored as plain strings. No constructor or setter exists, so every getter returns
 * null until the fields are filled from outside. A Session holds one of these alongside its User.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class MasterData {

  /**
   * Name parts are stored separately as given, and no getter joins them or checks that any one is
   * present.
   */
  private String title;
  private String first_name;
  private String last_name;
  private String company;
  private String gender;
  private String nickname;
  private String honorific;
  private String additional_name_1;
  private String additional_name_2;
  private String email;
  /**
   * Kept as an unparsed String, so callers must parse and validate the format themselves.
   */
  private String birth_date;

  private String language;

  /**
   * Street address of the postal address; the post box fields below hold a second address with its
   * own postcode and city.
   */
  private String address1;
  private String address2;
  private String postcode;
  private String city;
  private String state;
  private String country;
  /**
   * The post box has its own postcode and city, separate from postcode and city, so code reading
   * one address must not mix the two sets.
   */
  private String pobox;
  private String pobox_postcode;
  private String pobox_city;

  /**
   * A postcode for the company that is kept apart from the personal postcode field.
   */
  private String company_postcode;

  /**
   * The only phone number field in this model.
   */
  private String phone1;


  public String getTitle() {
    return title;
  }

  public String getFirst_name() {
    return first_name;
  }

  public String getLast_name() {
    return last_name;
  }

  public String getCompany() {
    return company;
  }

  public String getGender() {
    return gender;
  }

  public String getNickname() {
    return nickname;
  }

  public String getEmail() {
    return email;
  }

  public String getBirth_date() {
    return birth_date;
  }

  public String getLanguage() {
    return language;
  }

  public String getCity() {
    return city;
  }

  public String getState() {
    return state;
  }

  public String getCountry() {
    return country;
  }

  public String getPostcode() {
    return postcode;
  }

  public String getAddress1() {
    return address1;
  }

  public String getAddress2() {
    return address2;
  }

  public String getPhone1() {
    return phone1;
  }

  public String getHonorific() {
    return honorific;
  }

  public String getAdditional_name_1() {
    return additional_name_1;
  }

  public String getAdditional_name_2() {
    return additional_name_2;
  }

  public String getCompany_postcode() {
    return company_postcode;
  }

  public String getPobox() {
    return pobox;
  }

  public String getPobox_city() {
    return pobox_city;
  }

  public String getPobox_postcode() {
    return pobox_postcode;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
