/*
 * Collects the result of choosing people in four lists: orgs, people and teams as entities, and
 * friends as plain Strings. The class is Serializable, so every element in these lists must be
 * serializable for the whole object to serialize. The setters store the given lists without
 * copying them.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选人实体类
 */
public class ChoosePeopleResultEntity implements Serializable {

    private ArrayList<OrgEntity> orgs;

    private ArrayList<PeopleEntity> people;

    private ArrayList<TeamEntity> teams;

    private ArrayList<String> friends;

    public ArrayList<OrgEntity> getOrgs() {
        return orgs;
    }

    public void setOrgs(ArrayList<OrgEntity> orgs) {
        this.orgs = orgs;
    }

    public ArrayList<PeopleEntity> getPeople() {
        return people;
    }

    public void setPeople(ArrayList<PeopleEntity> people) {
        this.people = people;
    }

    public ArrayList<TeamEntity> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<TeamEntity> teams) {
        this.teams = teams;
    }

    public ArrayList<String> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<String> friends) {
        this.friends = friends;
    }
}
