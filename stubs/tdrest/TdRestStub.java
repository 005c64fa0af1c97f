// Stand-in for the Teradata REST service (tdrest): runs the posted query on an in-memory H2 database.
package tdrest;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves one queries path on localhost, answering each request body's query from H2 tables loaded
 * by a script; rows become label-keyed objects, and any SQL error becomes a 400 carrying only a
 * message.
 */
public class TdRestStub {

    public static void main(String args[]) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 1080);
    }

    public static HttpServer start(int port) throws Exception {
        Connection db = DriverManager.getConnection("jdbc:h2:mem:");
        db.createStatement().execute("RUNSCRIPT FROM 'stubs/crime_data.sql'");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/tdrest/systems/HackSys/queries", ex -> answer(ex, db));
        server.start();
        return server;
    }

    static void answer(HttpExchange ex, Connection db) throws java.io.IOException {
        String query = new JSONObject(new String(ex.getRequestBody().readAllBytes())).getString("query");
        int code = 200;
        JSONObject out = new JSONObject();
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(query)) {
            ResultSetMetaData meta = rs.getMetaData();
            JSONArray data = new JSONArray();
            while (rs.next()) {
                JSONObject row = new JSONObject();
                for (int c = 1; c <= meta.getColumnCount(); ++c)
                    row.put(meta.getColumnLabel(c), rs.getObject(c));
                data.put(row);
            }
            out.put("results", new JSONArray().put(new JSONObject().put("data", data)));
        } catch (SQLException e) {
            code = 400;
            out.put("message", e.getMessage());
        }
        byte[] body = out.toString().getBytes();
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
