/*
 * Plain ObjectBox entity holding a user's profile and premium status, with public fields and a
 * getter and setter for each. Nothing is validated or converted here: startPremium and endPremium
 * stay as the strings they were set to. No constructor is declared, so every field starts null.
 */
package fr.tallatro.rdvsophro.model;

import io.objectbox.annotation.Entity;

@Entity
public class UserSophro {
    public Long id;
    /**
     * Boxed, so null is kept apart from false; UserSophroCursor writes no value for null.
     */
    public Boolean premium;
    public String startPremium;
    public String endPremium;
    public String email;
    public String firstname;
    public String lastname;
    public String gender;


    public void setId(Long id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEndPremium(String endPremium) {
        this.endPremium = endPremium;
    }

    public String getEndPremium() {
        return endPremium;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public Long getId() {
        return this.id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public Boolean getPremium() {
        return this.premium;
    }

    public void setStartPremium(String startPremium) {
        this.startPremium = startPremium;
    }

    public String getStartPremium() {
        return startPremium;
    }
}
