CREATE TABLE sys_organization (org_code VARCHAR,org_path VARCHAR);
INSERT INTO sys_organization VALUES ('A','/A'),('A1','/A/A1'),('B','/B');
CREATE TABLE item (id BIGINT PRIMARY KEY,name VARCHAR,org_code VARCHAR,created_by INT,updated_by INT);
INSERT INTO item VALUES (1,'a','A',1,1),(2,'a1','A1',2,2),(3,'b','B',2,2),(4,'ab','A1',1,1);
