// Stand-in for the Goler app's data server and news feeds (not the real service): loads the data
// set (league.json, worldcup.json, news.json) and computes every golerAPI answer and feed from it
// for the ids in the request, so that all screens agree. Field names follow handlers/JsonParser.
package standin;

import com.google.gson.*;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

final class Football {
    record Team(int id, String name, String code, String stadium, String city) {}
    record Person(int id, int team, String name, int shirt, String pos, String born, int cm, int kg) {
        boolean coach() { return pos.equals("Coach"); }
        String shortName() { return name.charAt(0) + ". " + name.substring(name.indexOf(' ') + 1); }
    }
    record Act(int min, String what, int person, int sub, String extra) {}
    static final class Match {
        int id, md, home, away, hg, ag, state; long kickoff; JsonObject raw; List<Act> acts = new ArrayList<>();
    }
    static final int COMING = 0, LIVE1 = 1, LIVE2 = 2, FINISHED = 3;
    private static final long MIN = 60_000L;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter RSS = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).withZone(ZoneOffset.UTC);
    private static final String[] LINE = {"n_LeftFootGoals", "n_RightFootGoals", "n_HeaderGoals", "n_PenaltyGoals", "n_Assits", "Goal",
        "Shot on goal", "Shot wide", "Corner", "Free kick", "Save by goalkeeper", "Foul committed", "Foul committed (penalty)",
        "Red (2 yellow)", "Red (direct)", "Yellow", "Offside"};
    private static final Map<String, String> HOW = Map.of("left", "n_LeftFootGoals", "right", "n_RightFootGoals", "header", "n_HeaderGoals", "penalty", "n_PenaltyGoals");
    private static final String[] CATEGORIES = {"Top Scorer", "Most Assists", "Dirtiest Player", "Most Carded"};
    private static final String[] TEAM_STATS = {"Possession", "ShotsWide", "ShotsOnTarget", "Goals", "CornerKicks", "Fouls", "Offsides", "FreeKicks", "YellowCards", "RedCards"};

    private final long base;
    private final JsonObject league, wc, news;
    final int edition;
    private final String edName, phase;
    final Map<Integer, Team> teams = new LinkedHashMap<>(), wcTeams = new LinkedHashMap<>();
    final Map<Integer, Person> persons = new LinkedHashMap<>();
    private final List<Match> matches = new ArrayList<>();

    Football(Path dir, long startMillis) throws IOException {
        base = startMillis / MIN * MIN;
        league = read(dir.resolve("league.json"));
        wc = read(dir.resolve("worldcup.json"));
        news = read(dir.resolve("news.json"));
        edition = league.get("edition").getAsInt();
        edName = league.get("name").getAsString();
        phase = league.get("phase").getAsString();
        for (JsonElement e : league.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            teams.put(id, new Team(id, str(t, "name"), str(t, "code"), str(t, "stadium"), str(t, "city")));
            for (JsonElement s : t.getAsJsonArray("squad")) {
                JsonArray p = s.getAsJsonArray();
                persons.put(p.get(0).getAsInt(), new Person(p.get(0).getAsInt(), id, p.get(1).getAsString(), p.get(2).getAsInt(),
                        p.get(3).getAsString(), p.get(4).getAsString(), p.get(5).getAsInt(), p.get(6).getAsInt()));
            }
        }
        for (JsonElement e : league.getAsJsonArray("matches")) {
            JsonObject o = e.getAsJsonObject();
            Match m = new Match();
            m.raw = o;
            m.id = o.get("id").getAsInt(); m.md = o.get("md").getAsInt();
            m.home = o.get("h").getAsInt(); m.away = o.get("a").getAsInt();
            int t = o.get("t").getAsInt();
            m.kickoff = base + t * MIN;
            m.state = t > 0 ? COMING : t > -62 ? LIVE1 : t > -120 ? LIVE2 : FINISHED;
            if (o.has("ac")) for (JsonElement a : o.getAsJsonArray("ac")) {
                JsonArray x = a.getAsJsonArray();
                Act act = new Act(x.get(0).getAsInt(), x.get(1).getAsString(), x.get(2).getAsInt(),
                        x.size() > 3 ? x.get(3).getAsInt() : 0, x.size() > 4 ? x.get(4).getAsString() : null);
                m.acts.add(act);
                boolean homeSide = teamOf(act.person()) == m.home;
                if (act.what().equals("Own goal")) homeSide = !homeSide;
                if (act.what().equals("Goal") || act.what().equals("Own goal")) { if (homeSide) m.hg++; else m.ag++; }
            }
            matches.add(m);
        }
        matches.sort(Comparator.comparingLong(m -> m.kickoff));
        for (JsonElement g : wc.getAsJsonArray("groups"))
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("teams")) {
                JsonArray a = t.getAsJsonArray();
                wcTeams.put(a.get(0).getAsInt(), new Team(a.get(0).getAsInt(), a.get(1).getAsString(), a.get(2).getAsString(), null, null));
            }
    }

    private static JsonObject read(Path p) throws IOException {
        return com.google.gson.JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
    }
    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }
    private static Integer optInt(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : null; }
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static String utc(long ms) { return UTC.format(Instant.ofEpochMilli(ms)); }
    private static int num(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return Integer.MIN_VALUE; }
    }
    /** Edition ids 0 and below are what the client sends when it has none: they mean the league edition. */
    private int ed(String s) { int e = num(s); return e <= 0 && e != Integer.MIN_VALUE ? edition : e; }
    private int teamOf(int person) { Person p = persons.get(person); return p == null ? 0 : p.team(); }
    private String shortOf(int person) { Person p = persons.get(person); return p == null ? null : p.shortName(); }
    private String code(int team) { return teams.get(team).code(); }
    private String name(int team) { return teams.get(team).name(); }
    private Match match(int id) { for (Match m : matches) if (m.id == id) return m; return null; }
    private List<Match> teamMatches(int team, int state) {
        List<Match> l = new ArrayList<>();
        for (Match m : matches) if ((team == 0 || m.home == team || m.away == team) && (state < 0 || m.state == state)) l.add(m);
        return l;
    }
    private boolean inLeague(int team, int ed) { return ed == edition && teams.containsKey(team); }

    /** Answers a /golerAPI/... path with its JSON text, or null for an unknown route. */
    String answer(String path) {
        String[] s = path.replaceAll("/+$", "").split("/");
        if (s.length < 4) return null;
        String a = s.length > 4 ? s[4] : "", b = s.length > 5 ? s[5] : "";
        Object out = switch (s[2] + "/" + s[3]) {
            case "dashboard.php/getDashboard" -> dashboard(num(a), ed(b));
            case "dashboard.php/getMatchHeader" -> List.of(header(match(num(a))));
            case "dashboard.php/getMatchInfo" -> List.of(info(match(num(a))));
            case "search.php/getTeamList" -> teamList(ed(a), false);
            case "search.php/getEntireTeamList" -> teamList(edition, true);
            case "results.php/getMatchDayList" -> matchDays(ed(a));
            case "results.php/getEditionTable" -> ed(a) == edition && phase.equals(b) ? leagueTable() : List.of();
            case "matchdays.php/getMatchDayResults" -> results(a, ed(b));
            case "teamProfile.php/getMainTeamStats" -> List.of(mainStats(num(a), ed(b)));
            case "teamProfile.php/getTopPlayers" -> leaders(inLeague(num(a), ed(b)) ? num(a) : -1, false);
            case "teamProfile.php/getTeamSeasonStats" -> List.of(teamSeason(num(a), ed(b)));
            case "teamProfile.php/getTeamMatchListASC", "playerProfile.php/getTeamMatchList" ->
                    teamMatchList(num(a), ed(b), s[2].startsWith("player"));
            case "teamProfile.php/getMatchStats" -> matchStats(match(num(a)));
            case "teamProfile.php/getTeamSquad" -> squad(num(a), ed(b));
            case "playerProfile.php/getPlayerProfileHeader" -> List.of(playerHeader(persons.get(num(a))));
            case "playerProfile.php/getPlayerSeasonStats" -> List.of(playerSeason(persons.get(num(a)), ed(b)));
            case "playerProfile.php/getPlayerMatchStats" -> List.of(playerMatch(persons.get(num(a)), match(num(b))));
            case "stats.php/getMainLeagueStats" -> leagueStats(ed(a));
            case "groupsWC.php/getGroups" -> wcGroups();
            case "groupsWC.php/getGroupTable" -> { JsonObject g = group(a); yield g == null ? List.of() : groupTable(g); }
            case "scheduleWC.php/getGroupMatches" -> groupMatches(group(a));
            case "scheduleWC.php/getKnockoutMatches" -> knockout();
            case "ticker.php/getMatchActionList" -> ticker(match(num(a)));
            default -> null;
        };
        return out == null ? null : GSON.toJson(out);
    }

    // ---- league ----

    private static int lsc(Match m) { return m.state == COMING ? 4 : m.state == FINISHED ? 128 : 8; }
    private static int period(Match m) { return new int[]{2048, 2, 8, 512}[m.state]; }
    private static Integer goals(Match m, boolean home) { return m.state == COMING ? null : home ? m.hg : m.ag; }
    private static String start(Match m, int after) { return m.state > after ? utc(m.kickoff + (after == LIVE1 ? 62 * MIN : 0)) : null; }

    private List<Object> dashboard(int team, int ed) {
        List<Object> out = new ArrayList<>();
        if (!inLeague(team, ed)) {
            out.addAll(List.of(o("c_Rank", 0), o("c_OverRank", 0), o("n_MatchID", null), o("n_MatchIDLive", null)));
            out.add(o("n_MatchID", 0, "d_DateUTC", utc(base + 7 * 1440 * MIN), "c_Competition", edName, "c_HomeTeamShort", "",
                    "c_AwayTeamShort", "", "c_Stadium", "", "c_Phase", phase));
            return out;
        }
        List<Map<String, Object>> table = leagueTable();
        int rank = 0;
        for (Map<String, Object> r : table) if (r.get("n_TeamID").equals(team)) rank = (Integer) r.get("n_RankSort");
        out.add(o("c_Rank", rank));
        out.add(o("c_OverRank", table.size()));
        List<Match> done = teamMatches(team, FINISHED), coming = teamMatches(team, COMING), live = new ArrayList<>(teamMatches(team, LIVE2));
        live.addAll(teamMatches(team, LIVE1));
        if (done.isEmpty()) out.add(o("n_MatchID", null));
        else {
            Match m = done.get(done.size() - 1);
            out.add(o("n_MatchID", m.id, "c_Phase", phase, "n_HomeGoals", m.hg, "n_AwayGoals", m.ag, "c_HomeTeamShort", code(m.home),
                    "c_AwayTeamShort", code(m.away), "c_Competition", edName));
        }
        if (live.isEmpty()) out.add(o("n_MatchIDLive", null));
        else {
            Match m = live.get(0);
            Map<String, Object> r = o("n_MatchIDLive", m.id, "n_LiveStatusCodeR", lsc(m), "n_HomeGoals", m.hg, "n_AwayGoals", m.ag);
            r.putAll(times(m));
            r.putAll(o("c_CompetitionLive", edName, "c_HomeTeamShortLive", code(m.home), "c_AwayTeamShortLive", code(m.away),
                    "c_Stadium", teams.get(m.home).stadium(), "n_PeriodCode", period(m), "c_Phase", phase));
            out.add(r);
        }
        if (coming.isEmpty()) out.add(o("n_MatchID", null));
        else {
            Match m = coming.get(0);
            out.add(o("n_MatchID", m.id, "d_DateUTC", utc(m.kickoff), "c_Competition", edName, "c_HomeTeamShort", code(m.home),
                    "c_AwayTeamShort", code(m.away), "c_Stadium", teams.get(m.home).stadium(), "c_Phase", phase));
        }
        return out;
    }

    private Map<String, Object> header(Match m) {
        if (m == null) return o("n_HomeTeamID", 0, "c_HomeTeam", "", "n_AwayTeamID", 0, "c_AwayTeam", "", "d_DateUTC", null,
                "n_PeriodCode", 0, "n_LiveStatusCodeR", 0);
        Map<String, Object> r = o("n_HomeTeamID", m.home, "c_HomeTeam", name(m.home), "n_AwayTeamID", m.away, "c_AwayTeam", name(m.away),
                "n_Homegoals", goals(m, true), "n_Awaygoals", goals(m, false), "d_DateUTC", utc(m.kickoff));
        r.putAll(times(m));
        r.putAll(o("n_PeriodCode", period(m), "n_LiveStatusCodeR", lsc(m)));
        return r;
    }

    /** Period start times (no extra time or shoot-out in the league data). */
    private static Map<String, Object> times(Match m) {
        return o("n_HomeGoalsShootout", null, "n_AwayGoalsShootout", null, "d_StartTimeUTCLive", start(m, COMING),
                "d_StartTime2ndHalfUTCLive", start(m, LIVE1), "d_StartTime1stExtraTimeUTCLive", null, "d_StartTime2ndExtraTimeUTCLive", null,
                "d_StartTimeShootoutUTCLive", null);
    }

    private Map<String, Object> info(Match m) {
        if (m == null) return o();
        Team h = teams.get(m.home);
        Object[] r = new Object[4];
        for (JsonElement e : league.getAsJsonArray("referees")) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).equals(m.raw.get("ref"))) r = new Object[]{a.get(0).getAsInt(), a.get(1).getAsString(), a.get(2).getAsString(), a.get(3).getAsInt()};
        }
        return o("c_Stadium", h.stadium(), "c_City", h.city(), "c_Country", str(league, "country"), "n_RefereeID", r[0], "c_Referee", r[1],
                "n_RefereeNatioGeoID", r[3], "c_RefereeNatio", r[2], "c_Weather", str(m.raw, "w"), "n_Spectators", optInt(m.raw, "sp"), "n_Homegoals", goals(m, true), "n_Awaygoals", goals(m, false));
    }

    private List<Object> teamList(int ed, boolean withEdition) {
        List<Object> out = new ArrayList<>();
        if (ed == edition) for (Team t : teams.values())
            out.add(withEdition ? o("n_EditionID", edition, "n_TeamID", t.id(), "c_Team", t.name()) : o("n_TeamID", t.id(), "c_Team", t.name()));
        return out;
    }

    /** periodId per match day: start date (UTC) of its first match and the span in days to its last one. */
    private Map<Integer, String> periods() {
        Map<Integer, long[]> span = new TreeMap<>();
        for (Match m : matches) span.merge(m.md, new long[]{m.kickoff, m.kickoff},
                (x, y) -> new long[]{Math.min(x[0], y[0]), Math.max(x[1], y[1])});
        Map<Integer, String> out = new LinkedHashMap<>();
        span.forEach((md, r) -> {
            LocalDate a = LocalDate.ofInstant(Instant.ofEpochMilli(r[0]), ZoneOffset.UTC), b = LocalDate.ofInstant(Instant.ofEpochMilli(r[1]), ZoneOffset.UTC);
            out.put(md, String.format("%04d%02d%02d%02d", a.getYear(), a.getMonthValue(), a.getDayOfMonth(), ChronoUnit.DAYS.between(a, b)));
        });
        return out;
    }

    private List<Object> matchDays(int ed) {
        List<Object> out = new ArrayList<>();
        if (ed == edition) for (String p : periods().values()) out.add(o("n_PeriodID", p));
        return out;
    }

    private List<Object> results(String periodId, int ed) {
        List<Object> out = new ArrayList<>();
        Map<Integer, String> p = periods();
        if (ed == edition) for (Match m : matches) if (periodId.equals(p.get(m.md)))
            out.add(o("n_MatchID", m.id, "c_Status", m.state == COMING ? "Not started" : m.state == FINISHED ? "Finished" : "Live",
                    "n_HomeTeamID", m.home, "c_HomeTeam", name(m.home), "n_HomeGoals", goals(m, true),
                    "n_AwayTeamID", m.away, "c_AwayTeam", name(m.away), "n_AwayGoals", goals(m, false), "d_Date", utc(m.kickoff)));
        return out;
    }

    /** Table rows sorted by points, goal difference, goals for; each result is {home, away, homeGoals, awayGoals}. */
    private static List<Map<String, Object>> table(Collection<Team> ts, List<int[]> results) {
        Map<Integer, int[]> acc = new LinkedHashMap<>(); // played, won, drawn, lost, for, against, points
        for (Team t : ts) acc.put(t.id(), new int[7]);
        for (int[] r : results) for (int side = 0; side < 2; side++) {
            int[] a = acc.get(r[side]);
            if (a == null) continue;
            int f = r[2 + side], g = r[3 - side];
            a[0]++; a[f > g ? 1 : f == g ? 2 : 3]++; a[4] += f; a[5] += g; a[6] += f > g ? 3 : f == g ? 1 : 0;
        }
        List<Team> order = new ArrayList<>(ts);
        order.sort(Comparator.comparingInt((Team t) -> -acc.get(t.id())[6])
                .thenComparingInt(t -> acc.get(t.id())[5] - acc.get(t.id())[4]).thenComparingInt(t -> -acc.get(t.id())[4]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Team t : order) {
            int[] a = acc.get(t.id());
            out.add(o("n_RankSort", out.size() + 1, "n_TeamID", t.id(), "c_Team", t.name(), "n_Matches", a[0], "n_MatchesWon", a[1],
                    "n_MatchesDrawn", a[2], "n_MatchesLost", a[3], "n_GoalsFor", a[4], "n_GoalsAgainst", a[5], "n_Points", a[6]));
        }
        return out;
    }

    private List<Map<String, Object>> leagueTable() {
        List<int[]> res = new ArrayList<>();
        for (Match m : teamMatches(0, FINISHED)) res.add(new int[]{m.home, m.away, m.hg, m.ag});
        return table(teams.values(), res);
    }

    private Map<String, Object> mainStats(int team, int ed) {
        if (inLeague(team, ed)) for (Map<String, Object> r : leagueTable())
            if (r.get("n_TeamID").equals(team)) return o("n_Matches", r.get("n_Matches"), "n_GoalsFor", r.get("n_GoalsFor"), "n_MatchesWon", r.get("n_MatchesWon"));
        return o("n_Matches", 0, "n_GoalsFor", 0, "n_MatchesWon", 0);
    }

    /** One team's stat line in a match: stored figures, with goals and cards counted from the actions. */
    private Map<String, Object> line(Match m, boolean home) {
        int team = home ? m.home : m.away;
        JsonArray st = m.raw.has("st") ? m.raw.getAsJsonArray("st").get(home ? 0 : 1).getAsJsonArray() : null;
        int[] s = new int[7];
        for (int i = 0; st != null && i < 7; i++) s[i] = st.get(i).getAsInt();
        int yellow = 0, red = 0;
        for (Act a : m.acts) if (teamOf(a.person()) == team) {
            if (a.what().equals("Yellow")) yellow++;
            if (a.what().startsWith("Red")) red++;
        }
        Team t = teams.get(team);
        return o("n_TeamID", team, "c_Team", t.name(), "c_TeamShort", t.code(), "n_Possession", s[0], "n_ShotsWide", s[1], "n_ShotsOnTarget", s[2],
                "n_Goals", home ? m.hg : m.ag, "n_CornerKicks", s[3], "n_Fouls", s[4], "n_Offsides", s[5], "n_FreeKicks", s[6],
                "n_YellowCards", yellow, "n_RedCards", red);
    }

    private List<Object> matchStats(Match m) {
        if (m != null) return List.of(line(m, true), line(m, false));
        Map<String, Object> none = o("n_TeamID", 0, "c_Team", "", "c_TeamShort", "");
        return List.of(none, none);
    }

    /** The team's own figures summed over its finished home and away matches; possession is the mean per venue. */
    private Map<String, Object> teamSeason(int team, int ed) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String venue : new String[]{"Home", "Away"}) {
            int n = 0;
            int[] sum = new int[TEAM_STATS.length];
            if (inLeague(team, ed)) for (Match m : teamMatches(team, FINISHED)) {
                if ((m.home == team) != venue.equals("Home")) continue;
                Map<String, Object> l = line(m, m.home == team);
                n++;
                for (int i = 0; i < sum.length; i++) sum[i] += (Integer) l.get("n_" + TEAM_STATS[i]);
            }
            if (n > 0) sum[0] /= n;
            for (int i = 0; i < sum.length; i++) out.put("n_" + venue + TEAM_STATS[i], sum[i]);
        }
        return out;
    }

    private List<Object> teamMatchList(int team, int ed, boolean withTeams) {
        List<Object> out = new ArrayList<>();
        if (inLeague(team, ed)) for (Match m : teamMatches(team, FINISHED))
            out.add(withTeams ? o("d_DateUTC", utc(m.kickoff), "n_MatchID", m.id, "n_HomeTeamID", m.home, "c_HomeTeam", name(m.home),
                    "n_AwayTeamID", m.away, "c_AwayTeam", name(m.away)) : o("n_MatchID", m.id, "d_DateUTC", utc(m.kickoff)));
        return out;
    }

    private List<Object> squad(int team, int ed) {
        List<Object> out = new ArrayList<>();
        if (inLeague(team, ed)) for (boolean coaches : new boolean[]{true, false})
            for (Person p : persons.values()) if (p.team() == team && p.coach() == coaches) {
                Map<String, Object> r = o("n_PersonID", p.id(), "c_PersonShort", p.shortName());
                if (p.shirt() > 0) r.put("n_ShirtNr", p.shirt());
                r.put("n_FunctionSet", p.coach() ? 2 : 1);
                out.add(r);
            }
        return out;
    }

    private Map<String, Object> playerHeader(Person p) {
        if (p == null) return o();
        Map<String, Object> r = o("c_OfficialName", p.name(), "d_BirthDate", p.born() + " 00:00:00.000");
        if (p.cm() > 0) r.put("n_Height", p.cm() * 10);
        if (p.kg() > 0) r.put("n_Weight", p.kg() * 1000);
        if (p.shirt() > 0) r.put("n_ShirtNr", p.shirt());
        return r;
    }

    /** A player's event counts over the given matches, counted from their actions (keys as the match stats route sends them). */
    private Map<String, Object> playerLine(int person, List<Match> ms) {
        Map<String, Object> l = new LinkedHashMap<>();
        for (String k : LINE) l.put(k, 0);
        for (Match m : ms) for (Act a : m.acts) {
            if (a.person() == person) {
                String k = a.what().equals("Red (straight)") ? "Red (direct)" : a.what();
                if (l.containsKey(k)) inc(l, k);
                if (k.equals("Goal") && HOW.containsKey(a.extra())) inc(l, HOW.get(a.extra()));
                if (k.equals("Foul committed") && "penalty".equals(a.extra())) inc(l, "Foul committed (penalty)");
            }
            if (a.sub() == person && a.what().equals("Goal")) inc(l, "n_Assits");
        }
        return l;
    }

    private static void inc(Map<String, Object> l, String k) { l.merge(k, 1, (x, y) -> (Integer) x + 1); }

    private Map<String, Object> playerSeason(Person p, int ed) {
        boolean known = p != null && inLeague(p.team(), ed);
        Map<String, Object> l = playerLine(known ? p.id() : 0, known ? teamMatches(p.team(), FINISHED) : List.of());
        Map<String, Object> out = known ? o("c_Function", p.pos()) : o();
        out.putAll(l);
        out.put("n_Assists", out.remove("n_Assits"));
        out.put("n_FoulsCommitted", out.remove("Foul committed"));
        out.remove("Foul committed (penalty)");
        return out;
    }

    private Map<String, Object> playerMatch(Person p, Match m) {
        boolean known = p != null && m != null && (p.team() == m.home || p.team() == m.away);
        Map<String, Object> l = playerLine(known ? p.id() : 0, known ? List.of(m) : List.of());
        // The app adds the two foul counts, so a foul that gives a penalty is counted under the penalty key only.
        l.put("Foul committed", (Integer) l.get("Foul committed") - (Integer) l.get("Foul committed (penalty)"));
        return l;
    }

    private static int value(String category, Map<String, Object> l) {
        return switch (category) {
            case "Top Scorer" -> (Integer) l.get("Goal");
            case "Most Assists" -> (Integer) l.get("n_Assits");
            case "Dirtiest Player" -> (Integer) l.get("Foul committed");
            default -> (Integer) l.get("Yellow") + (Integer) l.get("Red (2 yellow)") + (Integer) l.get("Red (direct)");
        };
    }

    /** Category leaders over the finished matches: one team's players (team > 0), the whole league (team 0) or nobody (-1). */
    private List<Object> leaders(int team, boolean withTeam) {
        List<Object> out = new ArrayList<>();
        List<Match> done = teamMatches(0, FINISHED);
        for (String c : CATEGORIES) {
            Person best = null;
            int bestValue = 0;
            for (Person p : persons.values()) {
                if (p.coach() || team < 0 || (team > 0 && p.team() != team)) continue;
                int v = value(c, playerLine(p.id(), done));
                if (v > bestValue) { best = p; bestValue = v; }
            }
            if (best == null) { out.add(o("c_Category", c, "n_Value", 0)); continue; }
            Map<String, Object> r = o("c_Category", c);
            if (withTeam) {
                Team t = teams.get(best.team());
                r.putAll(o("n_TeamID", t.id(), "c_Team", t.name(), "c_TeamShort", t.code()));
            }
            r.putAll(o("n_PersonID", best.id(), "c_PersonShort", best.shortName(), "n_Value", bestValue));
            out.add(r);
        }
        return out;
    }

    private List<Object> leagueStats(int ed) {
        int goals = 0;
        List<Match> done = ed == edition ? teamMatches(0, FINISHED) : List.of();
        for (Match m : done) goals += m.hg + m.ag;
        List<Object> out = new ArrayList<>();
        out.add(o("n_GamesPlayed", done.size(), "n_GoalsScored", goals));
        out.addAll(leaders(ed == edition ? 0 : -1, true));
        return out;
    }

    /** The ticker in match order, with the kick-off and the ends of the periods played. */
    private List<Object> ticker(Match m) {
        List<Object> out = new ArrayList<>();
        if (m == null || m.state == COMING) return out;
        List<Act> acts = new ArrayList<>(m.acts);
        acts.add(new Act(0, "Kick-off", 0, 0, null));
        if (m.state >= LIVE2) acts.add(new Act(45, "End of period", 0, 0, null));
        if (m.state == FINISHED) acts.add(new Act(90, "End of period", 0, 0, null));
        acts.sort(Comparator.comparingInt(a -> a.what().equals("Kick-off") ? -1 : a.min() * 2 + (a.what().equals("End of period") ? 1 : 0)));
        for (Act a : acts) {
            int team = teamOf(a.person());
            out.add(o("n_ActionID", out.size() + 1, "c_Action", a.what(), "c_Period", a.min() <= 45 ? "First half" : "Second half",
                    "n_HomeOrAway", team == 0 ? 0 : (team == m.home) != a.what().equals("Own goal") ? 1 : -1, "n_StartTime", a.min() * MIN,
                    "c_ActionMinute", String.valueOf(a.min()), "n_PersonID", a.person(), "c_PersonShort", shortOf(a.person()),
                    "n_SubPersonID", a.sub(), "c_SubPersonShort", shortOf(a.sub()),
                    "c_ActionReason", a.what().equals("Goal") ? null : a.extra(), "c_ActionInfo", null));
        }
        return out;
    }

    // ---- World Cup ----

    private List<Object> wcGroups() {
        List<Object> out = new ArrayList<>();
        for (JsonElement g : wc.getAsJsonArray("groups")) out.add(o("c_Phase2", str(g.getAsJsonObject(), "name")));
        return out;
    }

    private JsonObject group(String name) {
        for (JsonElement g : wc.getAsJsonArray("groups"))
            if (name.equals(str(g.getAsJsonObject(), "name"))) return g.getAsJsonObject();
        return null;
    }

    private static int[] score(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        String[] s = e.getAsString().split("-");
        return new int[]{Integer.parseInt(s[0].trim()), Integer.parseInt(s[1].trim())};
    }

    private List<Map<String, Object>> groupTable(JsonObject g) {
        List<Team> ts = new ArrayList<>();
        for (JsonElement t : g.getAsJsonArray("teams")) ts.add(wcTeams.get(t.getAsJsonArray().get(0).getAsInt()));
        List<int[]> res = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("matches")) {
            JsonArray a = e.getAsJsonArray();
            int[] s = score(a.get(4));
            if (s != null) res.add(new int[]{a.get(2).getAsInt(), a.get(3).getAsInt(), s[0], s[1]});
        }
        return table(ts, res);
    }

    private List<Object> groupMatches(JsonObject g) {
        List<Object> out = new ArrayList<>();
        if (g != null) for (JsonElement e : g.getAsJsonArray("matches")) {
            JsonArray a = e.getAsJsonArray();
            int[] s = score(a.get(4));
            int h = a.get(2).getAsInt(), w = a.get(3).getAsInt();
            out.add(o("n_MatchID", a.get(0).getAsInt(), "n_HomeTeamID", h, "c_HomeTeam", wcTeams.get(h).name(), "n_HomeGoals", s == null ? null : s[0],
                    "n_AwayTeamID", w, "c_AwayTeam", wcTeams.get(w).name(), "n_AwayGoals", s == null ? null : s[1],
                    "d_DateUTC", a.get(1).getAsString() + ":00.000"));
        }
        return out;
    }

    /** The team a knockout slot stands for (1A, 2B, W49, L61), or null while it is not decided. */
    private Team slot(String slot) {
        char c = slot.charAt(0);
        if (c == '1' || c == '2') {
            JsonObject g = group("Group " + slot.substring(1));
            if (g == null) return null;
            for (JsonElement e : g.getAsJsonArray("matches")) if (e.getAsJsonArray().get(4).isJsonNull()) return null;
            return wcTeams.get((Integer) groupTable(g).get(c - '1').get("n_TeamID"));
        }
        for (JsonElement e : wc.getAsJsonArray("knockout")) {
            JsonArray k = e.getAsJsonArray();
            if (!slot.substring(1).equals(k.get(0).getAsString())) continue;
            Team h = slot(k.get(2).getAsString()), a = slot(k.get(3).getAsString());
            int[] s = score(k.get(4)), p = score(k.get(5));
            if (h == null || a == null || s == null) return null;
            int d = s[0] != s[1] ? s[0] - s[1] : p == null ? 0 : p[0] - p[1];
            return d == 0 ? null : (d > 0) == (c == 'W') ? h : a;
        }
        return null;
    }

    private List<Object> knockout() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : wc.getAsJsonArray("knockout")) {
            JsonArray k = e.getAsJsonArray();
            int nr = k.get(0).getAsInt();
            String hs = k.get(2).getAsString(), as = k.get(3).getAsString();
            Team h = slot(hs), a = slot(as);
            int[] s = score(k.get(4)), p = score(k.get(5));
            out.add(o("n_MatchNr", nr, "n_Phase1Nr", nr <= 56 ? 1 : nr <= 60 ? 2 : nr <= 62 ? 3 : nr - 59, "n_MatchID", k.get(1).getAsInt(),
                    "c_HomeTeam", h == null ? hs : h.name(), "c_HomeTeamShort", h == null ? hs : h.code(),
                    "n_HomeGoals", s == null ? null : s[0], "n_HomeGoalsShootout", p == null ? null : p[0],
                    "c_AwayTeam", a == null ? as : a.name(), "c_AwayTeamShort", a == null ? as : a.code(),
                    "n_AwayGoals", s == null ? null : s[1], "n_AwayGoalsShootout", p == null ? null : p[1],
                    "d_DateUTC", k.get(6).getAsString() + ":00.000"));
        }
        return out;
    }

    // ---- news feeds ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The RSS 2.0 document of the feed served at this path, or null. */
    String feed(String path) {
        for (JsonElement e : news.getAsJsonArray("feeds")) {
            JsonObject f = e.getAsJsonObject();
            if (!path.equals(str(f, "path"))) continue;
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">")
                    .append("<channel><title>").append(esc(str(f, "title"))).append("</title><link>").append(esc(str(f, "link")))
                    .append("</link><description>").append(esc(str(f, "title"))).append("</description>\n");
            int n = 0;
            for (JsonElement i : f.getAsJsonArray("items")) {
                JsonArray it = i.getAsJsonArray();
                String img = "http://203.0.113.10/goler/team_logos/" + it.get(3).getAsInt() + ".png";
                x.append("<item><title>").append(esc(it.get(0).getAsString())).append("</title><link>").append(esc(str(f, "link")))
                        .append('/').append(++n).append("</link><description>").append(esc(it.get(1).getAsString()))
                        .append("</description><pubDate>").append(RSS.format(Instant.ofEpochMilli(base - it.get(2).getAsInt() * MIN)))
                        .append("</pubDate>").append("media".equals(str(f, "image")) ? "<media:thumbnail url=\"" + img + "\"/>"
                                : "<enclosure url=\"" + img + "\" type=\"image/png\" length=\"0\"/>").append("</item>\n");
            }
            return x.append("</channel></rss>\n").toString();
        }
        return null;
    }
}
