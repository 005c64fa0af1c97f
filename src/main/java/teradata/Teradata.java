/*
 * Sends a fixed SQL query as JSON to a REST endpoint with Basic authentication and reads back
 * yearly crime rates for nine crime categories. Each rate column is standardised, and the program
 * reads a year from standard input. For each category it fits a straight line of scaled rate
 * against year and prints the prediction converted back to the original scale.
 */
package teradata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teradata {

    public static void main(String args[]) throws JSONException {
        try {

            // The endpoint can be overridden with the tdrest.url system property; the default is
            // used otherwise.
            URL url = new URL(System.getProperty("tdrest.url", "https://203.0.113.10:1443/tdrest/systems/HackSys/queries"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            String username = "YOUR_USERNAME";
            String password = "YOUR_PASSWORD";
            String userpass = username + ":" + password;
            // The header value is the Base64 of "username:password" built from the platform's
            // default charset.
            String basicAuth = "Basic " +  DatatypeConverter.printBase64Binary(userpass.getBytes());
            conn.setRequestProperty ("Authorization", basicAuth);
            conn.setRequestProperty("Accept", "application/vnd.com.teradata.rest-v1.0+json");
          
           
                       
            // The year is returned as a four-digit string under the alias Year, and every rate
            // column keeps its quoted name, so the row keys read below must match these aliases
            // exactly.
            String input = "{\"query\":\"select to_char(\\\"year\\\",'YYYY') AS \\\"Year\\\",\\\"Violent Crime\\\",\\\"Murder and Non-Negligent Manslaughter\\\",\\\"Forcible Rape\\\",\\\"Robbery\\\",\\\"Aggravated Assault\\\",\\\"Property Crime\\\",\\\"Burglary\\\",\\\"Larceny-Theft\\\",\\\"Motor Vehicle Theft\\\" from crime_data.us_crime_rates\"}";
           
            OutputStream os = conn.getOutputStream();
            os.write(input.getBytes());
            os.flush();
            os.close();

            // Only 200 and 201 count as success; the RuntimeException thrown otherwise is not
            // caught below and ends main.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_CREATED && conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new RuntimeException("Failed : HTTP error code : "
                        + conn.getResponseCode());
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    (conn.getInputStream())));
            StringBuilder response = new StringBuilder ();
            String output;
            // Lines are joined without separators, which still leaves valid JSON.
            while ((output = br.readLine()) != null) {
                    response.append(output);
            }
            br.close();
            
            output = response.toString();
            conn.disconnect();

            JSONObject obj = new JSONObject(output);
            JSONArray res = obj.getJSONArray("results");
            JSONObject results = res.getJSONObject(0);
            // Only the first result set is read, and it must contain a data array of row objects
            // keyed by column name.
            JSONArray data = results.getJSONArray("data");
            int N = data.length();
            double[][] training_data = new double[N][10];
            for(int i = 0; i < N; ++i)
            {
                JSONObject row = data.getJSONObject(i);
                // Column 0 holds the year and is never scaled, so the regression's x values stay
                // in calendar years; org.json's getInt also converts a numeric string such as
                // "1995".
                training_data[i][0] = row.getInt("Year");
                training_data[i][1] = row.getInt("Violent Crime");
                training_data[i][2] = row.getInt("Murder and Non-Negligent Manslaughter");
                training_data[i][3] = row.getInt("Forcible Rape");
                training_data[i][4] = row.getInt("Robbery");
                training_data[i][5] = row.getInt("Aggravated Assault");
                training_data[i][6] = row.getInt("Property Crime");
                training_data[i][7] = row.getInt("Burglary");
                training_data[i][8] = row.getInt("Larceny-Theft");
                training_data[i][9] = row.getInt("Motor Vehicle Theft");
            }
            // Feature Scaling
            DescriptiveStatistics stats = new DescriptiveStatistics();
            double[] mean = new double[10];
            double[] std = new double[10];
            for(int j = 1; j < 10; ++j)
            {   
                for(int i = 0; i < training_data.length; ++i)
                {
                    stats.addValue(training_data[i][j]);
                }
                // DescriptiveStatistics gives the sample standard deviation; for values 10, 20, 30
                // the mean is 20 and the deviation is 10, so they scale to -1, 0 and 1. With a
                // single row the deviation is 0 and every scaled value becomes NaN.
                std[j] = stats.getStandardDeviation();
                mean[j] = stats.getMean();
                // A fresh accumulator for each column keeps earlier columns' values out of the
                // next column's statistics.
                stats = new DescriptiveStatistics();
            }
            
            for(int i = 0; i < N; ++i)
            {
                for(int j = 1; j < 10; ++j)
                {
                    training_data[i][j] -= mean[j];
                    training_data[i][j] /= std[j];
                }
            }
           //take user i/p for year
            Scanner sc = new Scanner(System.in);
            System.out.println("Enter year for prediction");
            // The year is compared against raw years because column 0 was left unscaled.
            double x = sc.nextDouble();
            
            //linear regression
            
            double[][] Crime = new double[N][2];
            // Names follow columns 1 to 9 in order, hence the j-1 index when printing.
            String crimeNames[] = {"Violent Crime", "Murder and Non-Negligent Manslaughter", "Forcible Rape", "Robbery", "Aggravated Assault", "Property Crime", "Burglary", "Larceny-Theft", "Motor Vehicle Theft"};
            for(int j = 1; j < 10; ++j)
            {
         
                double prediction = 0;
                for(int i = 0; i < N; ++i)
                {
                    Crime[i][0] = training_data[i][0];
                    Crime[i][1] = training_data[i][j];
                    SimpleRegression regression = new SimpleRegression();
                    regression.addData(Crime);
                    regression.regress();
                    // The value kept is the one from the last pass, when every row of Crime holds
                    // column j's data.
                    prediction = regression.predict(x);
                    // Undoes the scaling; a scaled prediction of 1.5 with mean 20 and deviation 10
                    // gives 35.
                    prediction = prediction * std[j] + mean[j];
            }
                // The int casts drop any fractional part of the year and the prediction.
                System.out.println(crimeNames[j-1] + " Prediction for year " + (int)x + " = " + (int)prediction);
            }
            
        } catch (MalformedURLException e) {

            // Errors are only printed, and the program then ends without output.
            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    }
