-- HSQLDB schema for SerialGenerator: one counter per table name. The first call for a table
-- returns start, each later call the next number. Statements are separated by lines holding "/".
CREATE TABLE SERIAL_COUNTER (
	TABLE_NAME VARCHAR(128) PRIMARY KEY,
	LAST_SERIAL BIGINT NOT NULL
)
/
CREATE PROCEDURE P_Generate_Serial(IN tableName VARCHAR(128), IN startValue VARCHAR(64), OUT serial VARCHAR(64))
MODIFIES SQL DATA
BEGIN ATOMIC
	MERGE INTO SERIAL_COUNTER c USING (VALUES (tableName, CAST(startValue AS BIGINT))) AS v(t, s) ON c.TABLE_NAME = v.t
		WHEN MATCHED THEN UPDATE SET c.LAST_SERIAL = c.LAST_SERIAL + 1
		WHEN NOT MATCHED THEN INSERT VALUES (v.t, v.s);
	SELECT CAST(LAST_SERIAL AS VARCHAR(64)) INTO serial FROM SERIAL_COUNTER WHERE TABLE_NAME = tableName;
END
