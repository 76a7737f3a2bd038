/*
 * Plain ObjectBox entity for a theme, with public fields and accessors. Unlike Resource and
 * Partner, it has a single path and no picto path. No constructor is declared, so name, path and
 * description start null and position starts at 0. getFullPath puts a fixed base URL in front of
 * path and gives the base URL plus "null" when path is null.
 */
package fr.tallatro.rdvsophro.model;

import io.objectbox.annotation.Entity;

@Entity
public class Theme {
    public Long id;
    public String name;
    public String path;
    public String description;
    public int position;

    public void setPosition(int position) {
        this.position = position;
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

    public int getPosition() {
        return this.position;
    }

    public String getDescription() {
        return this.description;
    }

}
