#!/usr/bin/env bash
# Makes what the stand-in backend needs at build time: a self-signed certificate for every host
# name the code sends to (target/standin.jks, password 'standin': the stand-in's key store and the
# tests' trust store) and target/hosts, which maps those names to 127.0.0.1 for the JVM.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T
HOSTS="api.service-a.example dev-api.service-a.example api.service-b.example dev-api.service-b.example
auth.service-b.example dev-auth.service-b.example push.example apns.vendor.example static.service-a.example"

if [ ! -f $T/standin.jks ]; then
    san=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
    keytool -genkeypair -keystore $T/standin.jks.tmp -storetype PKCS12 -storepass standin -keypass standin \
        -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.service-a.example" \
        -ext "SAN=$san" 2>/dev/null
    keytool -exportcert -keystore $T/standin.jks.tmp -storepass standin -alias standin -file $T/standin.crt 2>/dev/null
    keytool -importcert -noprompt -keystore $T/standin.jks.tmp -storepass standin -alias standin-trust \
        -file $T/standin.crt 2>/dev/null
    rm -f $T/standin.crt
    mv $T/standin.jks.tmp $T/standin.jks
fi
echo "127.0.0.1 localhost" > $T/hosts
for h in $HOSTS; do echo "127.0.0.1 $h"; done >> $T/hosts
