/*
 * A subclass of Pm10Device that adds only a public model field set to "PM20"; everything else is
 * inherited.
 */
package com.valberia.pm10.code;

/***
 * PM20特有的配置
 *
 */
public class Pm20Device extends Pm10Device {
    public String model = "PM20";
}
