// Stand-in for Baidu's location SDK (the device): the address parts of a fix, from the platform Geocoder.
package com.baidu.location;

public class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;

    public Address(String country, String province, String city, String district, String street, String streetNumber) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
