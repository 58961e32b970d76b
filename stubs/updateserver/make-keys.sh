#!/bin/sh
# Makes the keys of the stand-in update server (UpdateServer.java) in folder $1 (default
# /tmp/updateserver): server.p12, a self-signed certificate for the host name AutoUpdate uses;
# trust.p12, a trust store holding that certificate for the client JVM; hosts, a file for
# -Djdk.net.hosts.file that maps the host name to this machine (address $2, default 127.0.0.1).
# Store passwords are "changeit".
set -e
dir=${1:-/tmp/updateserver}
host=www.vendor.example
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/server.cer" "$dir/trust.p12"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$host" \
	-ext "SAN=dns:$host" -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit
keytool -exportcert -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer"
keytool -importcert -noprompt -alias server -file "$dir/server.cer" -storetype PKCS12 \
	-keystore "$dir/trust.p12" -storepass changeit
echo "${2:-127.0.0.1} $host" > "$dir/hosts"
