/*
 * Describes a store with contact details, coordinates, and opening hours kept as strings. isOpen
 * parses those hours and compares them with the device's current time. toString returns the name,
 * so a store turned into text shows only its name.
 */
package lt.selsalix.vodafonezambia.models;

import java.util.Calendar;

public class Store {

    String name;
    String address;

    String location;
    String openFrom;
    String openTo;

    double latitude;
    double longitude;

    int id;
    String phoneNumber;
    String email;

    /**
     * Sets only the name. Every other field starts null or zero, so isOpen returns false until the
     * hours are filled.
     */
    public Store(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getOpenFrom() {
        return openFrom;
    }

    public String getOpenTo() {
        return openTo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Expects openFrom and openTo as hour:minute, such as 08:00. A null value, a missing colon or
     * a non-number is caught and gives false.
     */
    public boolean isOpen() {
        boolean result = true;
        try {
            Calendar currentCalendar = Calendar.getInstance();

            int storeFromHours = Integer.parseInt(openFrom.split(":")[0]);
            int storeFromMinutes = Integer.parseInt(openFrom.split(":")[1]);

            int storeToHours = Integer.parseInt(openTo.split(":")[0]);
            int storeToMinutes = Integer.parseInt(openTo.split(":")[1]);

            // Both bounds keep today's date and the seconds and milliseconds of their creation;
            // only the hour and minute are replaced.
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.set(Calendar.HOUR_OF_DAY, storeFromHours);
            fromCalendar.set(Calendar.MINUTE, storeFromMinutes);

            Calendar toCalendar = Calendar.getInstance();
            toCalendar.set(Calendar.HOUR_OF_DAY, storeToHours);
            toCalendar.set(Calendar.MINUTE, storeToMinutes);

            // Open only strictly between the bounds on the same day. With 08:00 to 17:00, 12:30 is
            // open and 17:00 is closed. A range past midnight, such as 22:00 to 02:00, always
            // gives false, because no time is after 22:00 and before 02:00 of the same day.
            if (!currentCalendar.after(fromCalendar) || !currentCalendar.before(toCalendar)){
                result = false;
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException | NumberFormatException e){
            result = false;
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }

}
