/*
 * Plain ObjectBox entity for a partner, with public fields, accessors and two helpers that put a
 * fixed base URL in front of the stored relative paths. The constructor sets pictoPath, link and
 * description to empty strings, so a new Partner holds "" for them rather than null. name and path
 * start null.
 */
package fr.tallatro.rdvsophro.model;

import io.objectbox.annotation.Entity;

@Entity
public class Partner {
    public Long id;
    public String name;
    public String path;
    public String pictoPath;
    /**
     * Mapped as NOT_NULL in the model and defaults to 0.
     */
    public int weight;
    public String link;
    public String description;

    public Partner() {
        pictoPath = "";
        link = "";
        description = "";
    }

    public void setWeight(int weight) {
        this.weight = weight;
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

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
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

    /**
     * Never returns null: a null path is appended as the text "null". PartnerCursor stores the
     * path alone.
     */
    public String getFullPath() {
        return "https://api.booking.example/" + path;
    }

    public void setPictoPath(String pictoPath) {
        this.pictoPath = pictoPath;
    }

    /**
     * With the constructor's empty pictoPath this returns the bare base URL. A null pictoPath
     * gives the base URL followed by "null".
     */
    public String getFullPictoPath() {
        return "https://api.booking.example/" + pictoPath;
    }


    public int getWeight() {
        return this.weight;
    }

    public String getDescription() {
        return this.description;
    }
}
