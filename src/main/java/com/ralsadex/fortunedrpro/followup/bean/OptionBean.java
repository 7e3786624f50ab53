/*
 * Serializable option with an id, a position and a name that defaults to an empty string.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import java.io.Serializable;

public class OptionBean implements Serializable {

    public int id;
    public String name = "";
    public int position;
}
