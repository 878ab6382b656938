/*
 * Plain holder for one day's values: city, source name, date, weather, temperature range, air
 * quality, wind and humidity as text, plus an int windLevel. Every getter returns the value as
 * stored. With no setters, the text fields stay null and windLevel stays 0 unless set from
 * outside.
 */
package com.zenvafen.app.data.speech;

/**
 * One day of a weather result.
 */
public class ResultBean {
    private String city;
    private String sourceName;
    private String date;
    private String weather;
    private String tempRange;
    private String airQuality;
    private String wind;
    private String humidity;
    private int windLevel;

    public String getCity() {
        return city;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getDate() {
        return date;
    }

    public String getWeather() {
        return weather;
    }

    public String getTempRange() {
        return tempRange;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public String getWind() {
        return wind;
    }

    public String getHumidity() {
        return humidity;
    }

    public int getWindLevel() {
        return windLevel;
    }
}
