#!/usr/bin/env bash
# Starts the app under Robolectric, with the stand-in server on this machine (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
exec java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.rallanex.stopsmoking.AppLauncher
