/*
 * Plain ObjectBox entity for a resource, with public fields and accessors. It declares no
 * constructor, so every reference field starts null and position starts at 0. getFullPath and
 * getFullPictoPath put a fixed base URL in front of the stored relative paths. A null path gives
 * the base URL followed by "null".
 */
package fr.tallatro.rdvsophro.model;

import io.objectbox.annotation.Entity;

@Entity
public class Resource {
    public Long id;
    public String name;
    public String path;
    public String description;
    public String pictoPath;
    public int position;
    /**
     * Boxed, so it has three states: null, false and true. ResourceCursor sends no value for null,
     * and 0 or 1 otherwise.
     */
    public Boolean premium;
    public String type;


    public void setPosition(int position) {
        this.position = position;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFullPath() {
        return "https://api.booking.example/" + path;
    }

    public void setPictoPath(String pictoPath) {
        this.pictoPath = pictoPath;
    }

    public String getFullPictoPath() {
        return "https://api.booking.example/" + pictoPath;
    }


    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return this.position;
    }

    public Boolean getPremium() {
        return this.premium;
    }

    public String getType() {
        return this.type;
    }

    public String getDescription() {
        return this.description;
    }
}
