/*
 * Models a service team with its general practitioners and their nurses as Android Parcelables, so
 * a whole team can be passed between components in a Parcel. ServiceTeam writes its list of
 * GeneralPractitioner, and each of those writes its own list of Nurse, so one writeToParcel call
 * flattens the whole tree and CREATOR.createFromParcel rebuilds it in the same depth-first order.
 * A Parcel carries no field names, so each Parcel constructor must read fields in exactly the
 * order its writeToParcel writes them. Boxed numbers and flags go through writeValue/readValue so
 * a null comes back as null, and writeString/readString also carry null.
 */
package com.eltetra.archerfish.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceTeam implements Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (created, desc, district, name, tel, address, id, list) is the wire format.
     * It is not the field declaration order, which plays no part here, and ServiceTeam(Parcel)
     * must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(created);
        dest.writeString(desc);
        dest.writeString(district);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(address);
        // id is an Integer written as a typed value, so a null id is kept, which writeInt could
        // not do.
        dest.writeValue(id);
        // writeList writes the element count and then each GeneralPractitioner through writeValue,
        // which records the Parcelable's class and calls its writeToParcel; a null list is read
        // back as null.
        dest.writeList(generalpractitioners);
    }

    /**
     * Leaves every field null, the list included. The fields are public, so they can be set after
     * construction.
     */
    public ServiceTeam() {
        
    }
    /**
     * Expects the Parcel to sit at data written by writeToParcel. Reading one field out of order
     * would pair every later value with the wrong field or fail a cast.
     */
    public ServiceTeam(Parcel in) {
        // readValue returns a plain Object, or null when null was written, so the cast keeps null
        // as a valid result.
        this.created = (Double) in.readValue(Double.class.getClassLoader());
        this.desc = in.readString();
        this.district = in.readString();
        this.name = in.readString();
        this.tel = in.readString();
        this.address = in.readString();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        // The GeneralPractitioner class loader lets readArrayList resolve that class and its
        // CREATOR for each element. The raw ArrayList it returns is assigned to the typed field
        // without a check.
        this.generalpractitioners = in.readArrayList(GeneralPractitioner.class.getClassLoader());
    }
    
    /**
     * Android looks this field up by the exact name CREATOR when unparceling a ServiceTeam, so it
     * must stay public, static and named this way.
     */
    public static final Parcelable.Creator<ServiceTeam> CREATOR = new Parcelable.Creator<ServiceTeam>() {

        @Override
        public ServiceTeam createFromParcel(Parcel source) {
            return new ServiceTeam(source);
        }

        // Returns an array of the requested size with every slot null, as the Parcelable.Creator
        // contract asks.
        @Override
        public ServiceTeam[] newArray(int size) {
            return new ServiceTeam[size];
        }
    };
    
	public Double created;
	public String desc;
	public String district;
	public String name;
	public String tel;
	public Integer id;
	public String address;
	/**
	 * Stays null after no-arg construction, because no list is allocated up front.
	 */
	public ArrayList<GeneralPractitioner> generalpractitioners;
	
	
	/**
	 * One practitioner record. It parcels its own nurses list, so writing a team nests one list
	 * inside another.
	 */
	public static class GeneralPractitioner implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Uses the same scheme as ServiceTeam with fifteen entries. nurses sits between id and
         * avatar, and the Parcel constructor below must mirror that position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(created);
            dest.writeString(lastname);
            dest.writeString(firstname);
            dest.writeString(birthday);
            dest.writeValue(patients);
            dest.writeString(email);
            dest.writeString(unit);
            dest.writeString(role);
            // status is written with writeValue and read back with readValue, so a null status
            // is kept.
            dest.writeValue(status);
            dest.writeString(username);
            dest.writeString(gender);
            dest.writeValue(id);
            dest.writeList(nurses);
            dest.writeString(avatar);
            dest.writeString(desc);
        }

        public GeneralPractitioner() {

        }
        /**
         * Reads in the same order as writeToParcel. Nurse's class loader lets readArrayList
         * resolve Nurse.CREATOR for each element of nurses.
         */
        public GeneralPractitioner(Parcel in) {
            this.created = (Double) in.readValue(Double.class.getClassLoader());
            this.lastname = in.readString();
            this.firstname = in.readString();
            this.birthday = in.readString();
            this.patients = (Integer) in.readValue(Integer.class.getClassLoader());
            this.email = in.readString();
            this.unit = in.readString();
            this.role = in.readString();
            this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.username = in.readString();
            this.gender = in.readString();
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.nurses = in.readArrayList(Nurse.class.getClassLoader());
            this.avatar = in.readString();
            this.desc = in.readString();
        }

        /**
         * Used by readValue when this practitioner is an element of a team's list, and by any
         * direct unparceling.
         */
        public static final Parcelable.Creator<GeneralPractitioner> CREATOR = new Parcelable.Creator<GeneralPractitioner>() {

            @Override
            public GeneralPractitioner createFromParcel(Parcel source) {
                return new GeneralPractitioner(source);
            }

            @Override
            public GeneralPractitioner[] newArray(int size) {
                return new GeneralPractitioner[size];
            }
        };
	
	    public String birthday;
	    public Double created;
	    public String lastname;
	    public String firstname;
	    public Integer patients;
	    public String email;
	    public String unit;
	    public String role;
	    public Boolean status;
	    public String username;
        public String gender;
        public Integer id;
        public ArrayList<Nurse> nurses;
        public String avatar;
        public String desc;
        
        /**
         * Prints each field except avatar. nurses prints through ArrayList.toString, which calls
         * each Nurse.toString, and null fields appear as the text null.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("GeneralPractitioner{");
            sb.append("birthday='").append(birthday).append('\'');
            sb.append(", created=").append(created);
            sb.append(", lastname='").append(lastname).append('\'');
            sb.append(", firstname='").append(firstname).append('\'');
            sb.append(", patients=").append(patients);
            sb.append(", email='").append(email).append('\'');
            sb.append(", unit='").append(unit).append('\'');
            sb.append(", role='").append(role).append('\'');
            sb.append(", status=").append(status);
            sb.append(", username='").append(username).append('\'');
            sb.append(", gender='").append(gender).append('\'');
            sb.append(", id=").append(id);
            sb.append(", nurses=").append(nurses);
            sb.append(", desc=").append(desc);
            sb.append('}');
            return sb.toString();
        }
    }
	
    /**
     * Has the same fields and parcel layout as GeneralPractitioner minus the nurses list, so its
     * parcel has fourteen entries and the two layouts cannot be read as each other.
     */
    public static class Nurse implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(created);
            dest.writeString(lastname);
            dest.writeString(firstname);
            dest.writeString(birthday);
            dest.writeValue(patients);
            dest.writeString(email);
            dest.writeString(unit);
            dest.writeString(role);
            // Same writeValue encoding for status as GeneralPractitioner.
            dest.writeValue(status);
            dest.writeString(username);
            dest.writeString(gender);
            dest.writeValue(id);
            dest.writeString(avatar);
            dest.writeString(desc);
        }

        public Nurse() {

        }
        /**
         * Reads avatar right after id, because Nurse writes no list between them.
         */
        public Nurse(Parcel in) {
            this.created = (Double) in.readValue(Double.class.getClassLoader());
            this.lastname = in.readString();
            this.firstname = in.readString();
            this.birthday = in.readString();
            this.patients = (Integer) in.readValue(Integer.class.getClassLoader());
            this.email = in.readString();
            this.unit = in.readString();
            this.role = in.readString();
            this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.username = in.readString();
            this.gender = in.readString();
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.avatar = in.readString();
            this.desc = in.readString();
        }

        /**
         * Creator resolves to Parcelable.Creator, which is inherited as a member type because
         * Nurse implements Parcelable.
         */
        public static final Creator<Nurse> CREATOR = new Creator<Nurse>() {

            @Override
            public Nurse createFromParcel(Parcel source) {
                return new Nurse(source);
            }

            @Override
            public Nurse[] newArray(int size) {
                return new Nurse[size];
            }
        };

        public String birthday;
        public Double created;
        public String lastname;
        public String firstname;
        public Integer patients;
        public String email;
        public String unit;
        public String role;
        public Boolean status;
        public String username;
        public String gender;
        public Integer id;
        public String avatar;
        public String desc;

        /**
         * Leaves out avatar. When a practitioner is printed, this text appears inside its nurses
         * list.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Nurse{");
            sb.append("birthday='").append(birthday).append('\'');
            sb.append(", created=").append(created);
            sb.append(", lastname='").append(lastname).append('\'');
            sb.append(", firstname='").append(firstname).append('\'');
            sb.append(", patients=").append(patients);
            sb.append(", email='").append(email).append('\'');
            sb.append(", unit='").append(unit).append('\'');
            sb.append(", role='").append(role).append('\'');
            sb.append(", status=").append(status);
            sb.append(", username='").append(username).append('\'');
            sb.append(", gender='").append(gender).append('\'');
            sb.append(", id=").append(id);
            sb.append(", desc=").append(desc);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * generalpractitioners prints through ArrayList.toString, so the output nests every
     * practitioner and, inside each, every nurse.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ServiceTeam{");
        sb.append("address='").append(address).append('\'');
        sb.append(", created=").append(created);
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", district='").append(district).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", tel='").append(tel).append('\'');
        sb.append(", id=").append(id);
        sb.append(", generalpractitioners=").append(generalpractitioners);
        sb.append('}');
        return sb.toString();
    }
}
