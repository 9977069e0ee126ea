/*
 * Holds the venue, city, country, referee, weather, attendance and goals of one match, fixed by
 * the constructor and exposed only through getters.
 */
package items;

public class MatchInfoItem {

    private int matchId;
    private String stadium;
    private String city;
    private String country;
    private int refereeId;
    private String referee;
    /**
     * The referee's geo id and text are stored side by side with no check that they agree.
     */
    private int refereeNatioGeoId;
    private String refereeNatio;
    private String weather;
    private int spectators;
    private int homeGoals;
    private int awayGoals;

    public MatchInfoItem(int matchId, String stadium, String city, String country, int refereeId, String referee, int refereeNatioGeoId, String refereeNatio, String weather, int spectators, int homeGoals, int awayGoals) {
        this.matchId = matchId;
        this.stadium = stadium;
        this.city = city;
        this.country = country;
        this.refereeId = refereeId;
        this.referee = referee;
        this.refereeNatioGeoId = refereeNatioGeoId;
        this.refereeNatio = refereeNatio;
        this.weather = weather;
        this.spectators = spectators;
        this.homeGoals = homeGoals;
        this.awayGoals = awayGoals;
    }

    public int getMatchId() {
        return matchId;
    }

    public String getStadium() {
        return stadium;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getRefereeId() {
        return refereeId;
    }

    public String getReferee() {
        return referee;
    }

    public int getRefereeNatioGeoId() {
        return refereeNatioGeoId;
    }

    public String getRefereeNatio() {
        return refereeNatio;
    }

    public String getWeather() {
        return weather;
    }

    public int getSpectators() {
        return spectators;
    }

    /**
     * Integer.toString gives plain decimal digits with a leading minus for negatives and no
     * thousands separators, so 45000 is rendered as 45000.
     */
    public String getSpectatorsString() {
        return Integer.toString(spectators);
    }

    public int getHomeGoals() {
        return homeGoals;
    }

    public int getAwayGoals() {
        return awayGoals;
    }
}
