-- Stand-in for the Teradata table crime_data.us_crime_rates (rates per 100,000 inhabitants)
CREATE SCHEMA crime_data;
CREATE TABLE crime_data.us_crime_rates ("year" DATE, "Violent Crime" DECIMAL(8,1),
  "Murder and Non-Negligent Manslaughter" DECIMAL(8,1), "Forcible Rape" DECIMAL(8,1), "Robbery" DECIMAL(8,1),
  "Aggravated Assault" DECIMAL(8,1), "Property Crime" DECIMAL(8,1), "Burglary" DECIMAL(8,1),
  "Larceny-Theft" DECIMAL(8,1), "Motor Vehicle Theft" DECIMAL(8,1));
INSERT INTO crime_data.us_crime_rates
  SELECT * FROM CSVREAD('stubs/us_crime_rates.csv', NULL, 'caseSensitiveColumnNames=true');
