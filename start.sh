#!/usr/bin/env bash
# Builds the stand-ins and the plug-in, puts the four plug-in jars into run/plugins and starts the
# stand-in server in run/. Type console lines (see README), `stop` to end.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml install
mvn -B -q -DskipTests package
mkdir -p run/plugins
cp target/vsouls-1.0.0.jar stubs/nbtapi/target/nbtapi-1.0.jar stubs/placeholderapi/target/placeholderapi-1.0.jar \
   stubs/worldguard/target/worldguard-1.0.jar run/plugins/
cd run
exec java -jar ../stubs/server/target/server-1.0-all.jar
