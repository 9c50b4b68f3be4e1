/*
 * JPA entity storing one row of numeric settings for four channels: a limit, a difficulty and a
 * gain per channel, told apart by the suffix 1 to 4. Rounds reference rows through
 * Roundhaschannelsetting. This class only holds values and has no logic of its own.
 */
package entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * Nastaveni ctyr kanalu hry.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Channelsetting.findAll", query = "SELECT c FROM Channelsetting c")})
public class Channelsetting implements Serializable {

    private static final long serialVersionUID = 1L;
    // Generated by the database identity column, so it stays null until the row is inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idChannelsetting;
    // Boxed Double fields map missing column values to null rather than 0, so callers that unbox
    // them must check for null first.
    private Double limit1;
    private Double limit2;
    private Double limit3;
    private Double limit4;
    // Suffix n in limitn, difficultyn and gainn refers to the same channel; keep the three sets
    // aligned when adding or reordering channels.
    private Double difficulty1;
    private Double difficulty2;
    private Double difficulty3;
    private Double difficulty4;
    // Nothing here checks ranges or signs; any Double, including NaN, is stored as given.
    private Double gain1;
    private Double gain2;
    private Double gain3;
    private Double gain4;

    public Channelsetting() {
    }

    public Integer getIdChannelsetting() {
        return idChannelsetting;
    }

    public void setIdChannelsetting(Integer idChannelsetting) {
        this.idChannelsetting = idChannelsetting;
    }

    public Double getLimit1() {
        return limit1;
    }

    public void setLimit1(Double limit1) {
        this.limit1 = limit1;
    }

    public Double getLimit2() {
        return limit2;
    }

    public void setLimit2(Double limit2) {
        this.limit2 = limit2;
    }

    public Double getLimit3() {
        return limit3;
    }

    public void setLimit3(Double limit3) {
        this.limit3 = limit3;
    }

    public Double getLimit4() {
        return limit4;
    }

    public void setLimit4(Double limit4) {
        this.limit4 = limit4;
    }

    public Double getDifficulty1() {
        return difficulty1;
    }

    public void setDifficulty1(Double difficulty1) {
        this.difficulty1 = difficulty1;
    }

    public Double getDifficulty2() {
        return difficulty2;
    }

    public void setDifficulty2(Double difficulty2) {
        this.difficulty2 = difficulty2;
    }

    public Double getDifficulty3() {
        return difficulty3;
    }

    public void setDifficulty3(Double difficulty3) {
        this.difficulty3 = difficulty3;
    }

    public Double getDifficulty4() {
        return difficulty4;
    }

    public void setDifficulty4(Double difficulty4) {
        this.difficulty4 = difficulty4;
    }

    public Double getGain1() {
        return gain1;
    }

    public void setGain1(Double gain1) {
        this.gain1 = gain1;
    }

    public Double getGain2() {
        return gain2;
    }

    public void setGain2(Double gain2) {
        this.gain2 = gain2;
    }

    public Double getGain3() {
        return gain3;
    }

    public void setGain3(Double gain3) {
        this.gain3 = gain3;
    }

    public Double getGain4() {
        return gain4;
    }

    public void setGain4(Double gain4) {
        this.gain4 = gain4;
    }
}
