#!/bin/sh
# Stops the stand-ins started by stubs/start-standins.sh (the pids in target/standins.pids).
cd "$(dirname "$0")/.."
[ -f target/standins.pids ] || exit 0
for pid in $(cat target/standins.pids); do
  kill "$pid" 2>/dev/null || true
done
rm -f target/standins.pids
