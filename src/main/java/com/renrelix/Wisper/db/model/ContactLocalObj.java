/*
 * Plain holder for one contact's name parts, company, dates, version, country code and lists of
 * labels and phone numbers; both lists start empty and Company starts as "none".
 */
package com.renrelix.Wisper.db.model;

import java.util.ArrayList;

public class ContactLocalObj {

    public String id, Creation_date, Modification_date, Contact_version;
    public String First_name, Last_name, Middle_name, Coposite_name, Company = "none";
    public ArrayList<String> lable = new ArrayList<>();
    public ArrayList<String> phone_number = new ArrayList<>();
    public String country_code;
}
