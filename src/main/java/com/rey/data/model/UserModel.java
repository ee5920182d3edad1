/*
 * A photo author's username and links; links.html supplies the user link.
 */
package com.rey.data.model;

public class UserModel {

    public String username;
    public LinkModel links;
}
