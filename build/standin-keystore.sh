#!/bin/sh
# Makes the key pair and self-signed certificate of the stand-in server (stubs/standin/), with
# every host name of stubs/standin/hosts in its subjectAltName, into app/target/standin.jks
# (or the file given). The server serves https with it and the JVM trusts it as its trust store.
# Kept while it is newer than the hosts file.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
hosts="$root/stubs/standin/hosts"
out=${1:-$root/app/target/standin.jks}
[ -f "$out" ] && [ "$out" -nt "$hosts" ] && exit 0
mkdir -p "$(dirname "$out")"
rm -f "$out"
san=$(awk '$1 == "127.0.0.1" { printf "%sdns:%s", sep, $2; sep = "," }' "$hosts")
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=standin" \
  -ext "SAN=$san" -keystore "$out" -storetype JKS -storepass standin -keypass standin -noprompt 2>/dev/null
echo "standin-keystore: wrote $out"
