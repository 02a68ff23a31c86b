#!/usr/bin/env bash
# Build step of the stand-in web service (stubs/java/webservice/WebService.java), run by Maven in
# generate-test-resources: writes TARGET/webservice/hosts, the JVM hosts file (-Djdk.net.hosts.file) that points
# the web-service host names at a loopback address picked once per build folder (so builds running side by side
# on one machine don't share ports 80/443), and TARGET/webservice/service.p12, a self-signed certificate for those
# names made with keytool (the server's key and the JVM's trust store, -Djavax.net.ssl.trustStore).
# Usage: prepare.sh TARGETDIR
set -euo pipefail
out=$1/webservice
hosts="www.service.example www.feeds.example www.app-data.example"
mkdir -p "$out"
ip=$(awk '$2 == "www.service.example" {print $1}' "$out/hosts" 2>/dev/null || true)
[ -n "$ip" ] || ip=127.$((RANDOM % 250 + 2)).$((RANDOM % 254 + 1)).$((RANDOM % 254 + 1))
{
  echo "127.0.0.1 localhost $(hostname)"
  for h in $hosts; do echo "$ip $h"; done
} > "$out/hosts"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
if [ "$(cat "$out/san" 2>/dev/null)" != "$san" ]; then
  rm -f "$out/service.p12"
  keytool -genkeypair -noprompt -keystore "$out/service.p12" -storetype PKCS12 -storepass webservice \
    -alias service -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.service.example -ext "SAN=${san%,}"
  echo "$san" > "$out/san"
fi
