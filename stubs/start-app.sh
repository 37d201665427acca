#!/bin/sh
# The start command (README): builds, starts the stand-ins (stubs/start-standins.sh), then starts the
# app in Robolectric from the manifest's launcher activity (MyApplication, then SplashActivity; test
# AppStartTest) and prints what the first screen shows. The stand-ins are stopped at the end.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile
sh stubs/start-standins.sh
trap 'sh stubs/stop-standins.sh' EXIT
mvn -B test -Dtest=AppStartTest -Dstandins.running=true -Dsurefire.failIfNoSpecifiedTests=false | grep -E '^screen:|Tests run:'
