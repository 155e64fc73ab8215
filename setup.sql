-- Prepares a local MariaDB for runs and tests: the plug-in's database and user (mysql.yml's defaults),
-- and the server-information database and user that SaveServerInformationMySQL names.
CREATE DATABASE IF NOT EXISTS BugReport;
CREATE USER IF NOT EXISTS 'BugReport'@'localhost' IDENTIFIED BY 'password';
GRANT ALL ON BugReport.* TO 'BugReport'@'localhost';
CREATE DATABASE IF NOT EXISTS PluginServerInfo;
CREATE USER IF NOT EXISTS '<USERNAME>'@'localhost' IDENTIFIED BY '<PASSWORD>';
GRANT ALL ON PluginServerInfo.* TO '<USERNAME>'@'localhost';
