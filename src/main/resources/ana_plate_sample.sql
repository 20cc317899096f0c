-- The plate sample table that TSPANAPlateInterface reads.
CREATE TABLE IF NOT EXISTS ana_plate_sample (
    test_id         VARCHAR(64) NOT NULL,
    plate_id        VARCHAR(32) NOT NULL,
    pillar_plate_id VARCHAR(32) NOT NULL,
    PRIMARY KEY (test_id, plate_id)
);
