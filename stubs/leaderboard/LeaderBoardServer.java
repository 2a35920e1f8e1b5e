// Stand-in for the game's leaderboard server: GET /userleaderboard/3/<gameid> ranks the players of a
// data file (lines "gameid,username,level,balance") by balance and answers the other players in rank
// order, the asking player last; a gameid not in the file gets no users.
// Run: java stubs/leaderboard/LeaderBoardServer.java PORT stubs/leaderboard/players.csv
package leaderboard;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LeaderBoardServer {
	static final String PATH = "/userleaderboard/3/";

	public static HttpServer start(int port, Path players) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(players))
			if (!line.isBlank())
				rows.add(line.split(","));
		rows.sort(Comparator.comparingLong(row -> -Long.parseLong(row[3].trim())));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exchange -> {
			String gameid = exchange.getRequestURI().getPath().substring(PATH.length());
			StringBuilder users = new StringBuilder();
			String self = "";
			for (int i = 0; i < rows.size(); i++) {
				String[] row = rows.get(i);
				String user = String.format("{\"rank\":\"%d\",\"username\":\"%s\",\"level\":%s,\"balance\":%s}",
						i + 1, row[1].trim(), row[2].trim(), row[3].trim());
				if (row[0].trim().equals(gameid))
					self = user;
				else
					users.append(user).append(',');
			}
			// The start of this week, Monday 00:00 GMT; the app adds the seven days itself.
			String weekStart = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS)
					.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
					.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH));
			byte[] body = ("{\"success\":\"true\",\"timeleft\":\"" + weekStart + "\",\"users\":["
					+ (self.isEmpty() ? "" : users + self) + "]}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}
}
