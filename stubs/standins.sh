#!/usr/bin/env bash
# Stand-ins for the platform's servers, which can't be had here (README, "Stand-ins"):
#   start  - generates build/netfix (hosts file, self-signed certificate for every host name the app uses,
#            trust store, mosquitto config), starts Debian's mosquitto on 127.0.0.1:18883 and the REST/media
#            stand-in (stubs/server) on 127.0.0.1:9545, 8001, 8560, 9095, waits until each port answers
#            (STANDIN_IP=127.0.0.N uses another loopback address, so that several checkouts can test at once)
#   stop   - stops exactly the processes that start recorded
#   args   - prints the JVM settings that point the app's host names at them
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
OUT="$ROOT/build/netfix"
PASS=changeit
IP="${STANDIN_IP:-127.0.0.1}"
HOSTS=(api.fleet.example api.transport.example api.freight.example api.example www.transport.example
  www.transport-platform.example www.transport-service.example www.transport-api.example www.server.example
  api.largetransport.example images.fleet.example images.example video.example media.example download.example
  www.agreement-host.example update.fleet.example download.transport-platform.example mqtt.example)
M2="$HOME/.m2/repository"
# the server's libraries, from the local Maven repository (the build fetched them)
LIBS="$M2/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar:$M2/org/java-websocket/Java-WebSocket/1.5.7/Java-WebSocket-1.5.7.jar:$M2/org/slf4j/slf4j-api/2.0.6/slf4j-api-2.0.6.jar:$M2/org/eclipse/paho/org.eclipse.paho.client.mqttv3/1.2.5/org.eclipse.paho.client.mqttv3-1.2.5.jar"

fixtures() {
  mkdir -p "$OUT"
  { echo "127.0.0.1 localhost"; echo "127.0.0.1 $(hostname)"; for h in "${HOSTS[@]}"; do echo "$IP $h"; done; } > "$OUT/hosts"
  if [ ! -f "$OUT/truststore.p12" ]; then
    local san="dns:localhost,ip:127.0.0.1"; for h in "${HOSTS[@]}"; do san="$san,dns:$h"; done
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" -ext "SAN=$san" \
      -storetype PKCS12 -keystore "$OUT/server.p12" -storepass $PASS -keypass $PASS >/dev/null 2>&1
    keytool -exportcert -rfc -alias standin -keystore "$OUT/server.p12" -storepass $PASS -file "$OUT/server.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -alias standin -file "$OUT/server.crt" -storetype PKCS12 \
      -keystore "$OUT/truststore.p12" -storepass $PASS >/dev/null 2>&1
  fi
  # user and password as service/MqttMessageService.java connects
  mosquitto_passwd -b -c "$OUT/mosquitto.passwd" appUser YOUR_MQTT_PASSWORD
  chmod 0644 "$OUT/mosquitto.passwd"
  printf "listener 18883 %s\nallow_anonymous false\npassword_file %s\npersistence false\n" "$IP" "$OUT/mosquitto.passwd" > "$OUT/mosquitto.conf"
  [ -f "$M2/org/java-websocket/Java-WebSocket/1.5.7/Java-WebSocket-1.5.7.jar" ] || (cd "$ROOT" && mvn -B -q dependency:resolve >/dev/null)
  rm -rf "$OUT/server-classes"
  javac -nowarn -encoding UTF-8 -cp "$LIBS" -d "$OUT/server-classes" "$ROOT"/stubs/server/*.java
}

wait_port() { # port name
  for _ in $(seq 1 150); do
    if (exec 3<>"/dev/tcp/$IP/$1") 2>/dev/null; then return 0; fi
    kill -0 "$(cat "$OUT/$2.pid")" 2>/dev/null || { echo "$2 died:"; cat "$OUT/$2.log"; return 1; }
    sleep 0.2
  done
  echo "$2 did not open port $1"; return 1
}

case "${1:-}" in
  start)
    for p in 18883 9545 8001 8560 9095; do
      if (exec 3<>"/dev/tcp/$IP/$p") 2>/dev/null; then echo "$IP:$p is already in use: stop what runs there first"; exit 1; fi
    done
    fixtures
    mosquitto -c "$OUT/mosquitto.conf" > "$OUT/mosquitto.log" 2>&1 & echo $! > "$OUT/mosquitto.pid"
    java -cp "$OUT/server-classes:$LIBS" StandInServer "$OUT/server.p12" $PASS "$ROOT/stubs/server" "$IP" \
      > "$OUT/server.log" 2>&1 & echo $! > "$OUT/server.pid"
    wait_port 18883 mosquitto
    for p in 9545 8001 8560 9095; do wait_port $p server; done
    echo "stand-ins up (logs in $OUT)" ;;
  stop)
    for n in server mosquitto; do
      f="$OUT/$n.pid"; [ -f "$f" ] || continue
      pid=$(cat "$f"); kill "$pid" 2>/dev/null || true
      for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
      kill -9 "$pid" 2>/dev/null || true; rm -f "$f"
    done ;;
  args)
    echo "-Djdk.net.hosts.file=$OUT/hosts -Djavax.net.ssl.trustStore=$OUT/truststore.p12 -Djavax.net.ssl.trustStorePassword=$PASS -Dstandin.dir=$ROOT/stubs/server" ;;
  *) echo "usage: $0 start|stop|args"; exit 2 ;;
esac
