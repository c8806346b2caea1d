-- Schema and sample data of the number database: one row per dialling code and four-digit series.
CREATE TABLE series (
    country_code TEXT NOT NULL,
    series TEXT NOT NULL,
    operator TEXT NOT NULL,
    area TEXT NOT NULL,
    PRIMARY KEY (country_code, series)
);
INSERT INTO series VALUES ('91', '9876', 'Airtel', 'Punjab');
INSERT INTO series VALUES ('91', '9820', 'Vodafone Idea', 'Mumbai');
INSERT INTO series VALUES ('91', '9810', 'Airtel', 'Delhi');
INSERT INTO series VALUES ('91', '9440', 'BSNL', 'Andhra Pradesh');
INSERT INTO series VALUES ('91', '9003', 'Airtel', 'Tamil Nadu');
INSERT INTO series VALUES ('44', '7911', 'Vodafone', 'United Kingdom');
INSERT INTO series VALUES ('92', '3001', 'Jazz', 'Pakistan');
