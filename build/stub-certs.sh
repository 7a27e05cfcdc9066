#!/usr/bin/env bash
# Points the app's hosts at this machine for the tests and the start command: a hosts file
# (-Djdk.net.hosts.file) mapping them to 127.0.0.1, where the server stand-in (stubs/server)
# answers, and a self-signed certificate for them in the stand-in's key store and in the
# trust store the app's JVM is given (-Djavax.net.ssl.trustStore).
set -euo pipefail
D=$(realpath -m "${1:-target}")/stub-certs
HOSTS="portal.example hrm-portal.example api.example app-link.example company.example erp.example
 files.example tenant.example dmt.dmt-gateway.example itpl.dmt-gateway.example dmt.payments.example
 nginx.payments.example mobile.auth-gateway.example"
rm -rf "$D"; mkdir -p "$D"
echo "127.0.0.1 localhost" $HOSTS > "$D/hosts"
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
keytool -genkeypair -keyalg RSA -keysize 2048 -alias stub -dname CN=portal.example -ext "SAN=$SAN" \
  -validity 3650 -storetype PKCS12 -keystore "$D/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias stub -keystore "$D/server.p12" -storepass changeit -file "$D/stub.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file "$D/stub.cer" -storetype PKCS12 \
  -keystore "$D/truststore.p12" -storepass changeit >/dev/null 2>&1
# The JDK's EC parameters, for the stand-in's TLS inside a Robolectric JVM (Conscrypt comes first there).
echo "jdk.security.provider.preferred=AlgorithmParameters.EC:SunEC" > "$D/java.security"
