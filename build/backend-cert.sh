#!/usr/bin/env bash
# Makes what points the app's host names at the stand-in backend on this machine: a hosts file
# (every https host the code names, and localhost, at the loopback address given, 127.0.0.1 by
# default) and a self-signed certificate for all of them, with a trust store that holds it. The JVM
# gets both as settings (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/backend
addr=${1:-127.0.0.1}
mkdir -p "$out"
hosts=$( (grep -rhoE 'https://[a-zA-Z0-9.-]+' src/main/java | sed 's|https://||'; echo localhost) | sort -u)
hosts_key="$addr $hosts"
[ -f "$out/hosts" ] && [ "$(cat "$out/hosts.list" 2>/dev/null)" = "$hosts_key" ] && [ -f "$out/trust.p12" ] && exit 0
printf '%s\n' "$hosts_key" > "$out/hosts.list"
: > "$out/hosts"
for h in $hosts; do echo "$addr $h" >> "$out/hosts"; done
san=$(printf 'dns:%s,' $hosts)ip:$addr
rm -f "$out/backend.p12" "$out/trust.p12" "$out/backend.crt"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.stand-in \
  -ext "SAN=$san" -keystore "$out/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -rfc -alias backend -keystore "$out/backend.p12" -storepass changeit -file "$out/backend.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias backend -file "$out/backend.crt" -keystore "$out/trust.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
