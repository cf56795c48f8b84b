/*
 * Declares the read/write contract for a stored country entry. Only id is an int; the names, ISO
 * codes, calling code, numcode and un_member are all Strings, each with one getter/setter pair.
 */
package io.realm;

public interface CountryRealmProxyInterface {
    public String realmGet$calling_code();
    public void realmSet$calling_code(String value);
    public String realmGet$cctId();
    public void realmSet$cctId(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$iso2();
    public void realmSet$iso2(String value);
    public String realmGet$iso3();
    public void realmSet$iso3(String value);
    public String realmGet$long_name();
    public void realmSet$long_name(String value);
    public String realmGet$numcode();
    public void realmSet$numcode(String value);
    public String realmGet$short_name();
    public void realmSet$short_name(String value);
    public String realmGet$un_member();
    public void realmSet$un_member(String value);
}
