-- Tables read by com.evsavia.utils.lookup.Lookup (lookupSWCode, lookupEXCode).
CREATE TABLE external_names (
	external_names_id INTEGER PRIMARY KEY,
	external_name VARCHAR(100) NOT NULL
);

CREATE TABLE external_xref (
	external_xref_id INTEGER PRIMARY KEY,
	external_names_id INTEGER NOT NULL REFERENCES external_names (external_names_id),
	external_table VARCHAR(100) NOT NULL
);

CREATE TABLE external_xref_detail (
	external_xref_detail_id INTEGER PRIMARY KEY,
	external_xref_id INTEGER NOT NULL REFERENCES external_xref (external_xref_id),
	sw_code VARCHAR(50),
	external_code VARCHAR(50)
);
