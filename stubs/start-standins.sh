#!/bin/sh
# Starts the stand-ins on 127.0.0.1: Debian's mosquitto (MQTT broker, port 1883) and the Java
# stand-ins (standin.StandIns: backend 18080, printer 9100 + http 18081, scale 4001) from
# target/classes (build first: mvn -B compile). Pids go to target/standins.pids; logs, the
# backend's request log and the device records to target/standins/. Stop with stubs/stop-standins.sh.
# Extra JVM settings (e.g. -Dstandin.backend.port=0 or -Dstandin.backend.data=DIR) via STANDIN_OPTS.
set -e
cd "$(dirname "$0")/.."
DIR=target/standins
mkdir -p "$DIR"
CLASSES=${CLASSES:-target/classes}
GSON=$(mvn -B -q dependency:build-classpath -DincludeArtifactIds=gson -Dmdep.outputFile=target/gson.classpath >/dev/null && cat target/gson.classpath)
MQTT_PORT=${MQTT_PORT:-1883}

printf 'listener %s 127.0.0.1\nallow_anonymous true\n' "$MQTT_PORT" > "$DIR/mosquitto.conf"
mosquitto -c "$DIR/mosquitto.conf" > "$DIR/mosquitto.log" 2>&1 &
echo $! > target/standins.pids

java $STANDIN_OPTS -Dstandin.dir="$DIR" -cp "$CLASSES:$GSON" standin.StandIns > "$DIR/standins.log" 2>&1 &
echo $! >> target/standins.pids

# wait until the backend answers (at most ~10 s)
i=0
while [ $i -lt 50 ] && ! grep -q '^scale stand-in' "$DIR/standins.log" 2>/dev/null; do
  sleep 0.2; i=$((i + 1))
done
cat "$DIR/standins.log"
echo "mqtt broker: tcp://127.0.0.1:$MQTT_PORT"
echo "pids: $(tr '\n' ' ' < target/standins.pids)"
