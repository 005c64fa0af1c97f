/*
 * Runs Teradata.main against a local HTTP server from TdRestStub, feeding the year 2020 on
 * standard input and capturing what it prints. The tdrest.url system property points the program
 * at that server, and setUp and tearDown swap and then restore System.in, System.out and that
 * property around each test.
 */
package teradata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import tdrest.TdRestStub;

public class TeradataTest {

    /**
     * Saved so tearDown can put the real streams back; otherwise later tests would keep reading
     * and printing through the replaced ones.
     */
    private final InputStream in = System.in;
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which pointAt reads back from the server's
        // address.
        server = TdRestStub.start(0);
        System.setIn(new ByteArrayInputStream("2020\n".getBytes()));
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setIn(in);
        System.setOut(out);
        // Cleared so a URL from one test cannot leak into the next.
        System.clearProperty("tdrest.url");
        server.stop(0);
    }

    private void pointAt(String system) {
        System.setProperty("tdrest.url", "http://localhost:" + server.getAddress().getPort()
                + "/tdrest/systems/" + system + "/queries");
    }

    @Test
    public void predictsEachCrimeRateForTheYearFromTheTable() throws Exception {
        pointAt("HackSys");
        Teradata.main(new String[0]);
        // least squares of each column's whole-number part in stubs/us_crime_rates.csv against the year
        String[] expected = {"Violent Crime", "246", "Murder and Non-Negligent Manslaughter", "2",
            "Forcible Rape", "21", "Robbery", "67", "Aggravated Assault", "153", "Property Crime", "1997",
            "Burglary", "502", "Larceny-Theft", "1402", "Motor Vehicle Theft", "92"};
        String text = printed.toString();
        // Walks the array in name and value pairs, and each pair must appear as a whole line
        // ending in a newline.
        for (int k = 0; k < expected.length; k += 2)
            assertTrue(text, text.contains(expected[k] + " Prediction for year 2020 = " + expected[k + 1] + "\n"));
    }

    @Test
    public void failsOnASystemTheServiceDoesNotServe() throws Exception {
        pointAt("NoSys");
        // Only HackSys has a handler on the server, so NoSys gets a 404, which main reports by
        // throwing a RuntimeException with this message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> Teradata.main(new String[0]));
        assertEquals("Failed : HTTP error code : 404", e.getMessage());
    }
}
