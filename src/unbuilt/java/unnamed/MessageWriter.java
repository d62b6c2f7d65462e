/*
 * Serializes DNS resource records into a shared output Buffer, compressing repeated domain names.
 * writeRecord writes the owner name, type, class, TTL and length-prefixed record data for HTTPS
 * and address records. writeName emits a name label by label and remembers where each suffix
 * landed, so a later name with the same ending becomes a two-byte pointer. Stored offsets count
 * from the buffer size at construction, so the writer must be created where the message begins and
 * reused for every name in it.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class MessageWriter {

    public final Buffer output;

    /**
     * Maps each encoded name suffix already written to its offset from the message start. Entries
     * are only added, never removed, so every suffix stays reusable for later names.
     */
    public final LinkedHashMap nameOffsets;

    public final long startSize;

    public MessageWriter(Buffer buffer) {
        this.output = buffer;
        this.nameOffsets = new LinkedHashMap();
        this.startSize = buffer.size;
    }

    public final void writeName(Buffer buffer, ByteString byteString, long offset) {
        while (byteString.size() != 0) {
            Long previousOffset = (Long) this.nameOffsets.get(byteString);
            if (previousOffset != null) {
                // Compression pointer to a name written earlier.
                buffer.writeShort((int) (49152 | previousOffset.longValue()));
                // A pointer ends the name, so no zero byte follows it.
                return;
            }
            this.nameOffsets.put(byteString, Long.valueOf((buffer.size + offset) - this.startSize));
            int labelLength = ByteString.indexOf(byteString, LabelAlphabets.separator);
            if (labelLength == -1) {
                // A final label must be under 64 bytes. It is written as a length byte and its
                // bytes, followed by the zero byte that ends the name.
                if (byteString.size() < 64) {
                    buffer.writeByte(byteString.size());
                    buffer.writeByteString(byteString);
                    buffer.writeByte(0);
                    return;
                }
                Diagnostics.invalidArgument("label too long");
                return;
            } else if (labelLength < 64) {
                buffer.writeByte(labelLength);
                byteString.writeTo(buffer, labelLength);
                // The written label and its separator are dropped, and the loop continues with the
                // remaining suffix.
                byteString = ByteString.substring(byteString, labelLength + 1, 0, 2);
            } else {
                Diagnostics.invalidArgument("label too long");
                return;
            }
        }
        // Reached only when the name runs out, including an empty name, which becomes a single
        // zero byte.
        buffer.writeByte(0);
    }

    public final void writeRecord(DnsRecord2 dnsRecord) {
        Buffer buffer = this.output;
        if (dnsRecord instanceof HttpsRecord) {
            HttpsRecord httpsRecord = (HttpsRecord) dnsRecord;
            String name = httpsRecord.name;
            Iterable<InetAddress> addresses = httpsRecord.addresses;
            int port = httpsRecord.port;
            ByteString echConfig = httpsRecord.echConfig;
            writeName(buffer, NameCodec.encode(name), 0L);
            // Record type 65 and class 1 precede the TTL. The record data is built in a separate
            // buffer so its length can be written first.
            buffer.writeShort(65);
            buffer.writeShort(1);
            buffer.writeInt(httpsRecord.ttl);
            Buffer recordData = new Buffer();
            recordData.writeShort(httpsRecord.priority);
            // The record data will follow the output's current bytes and the 2-byte length field,
            // hence an offset of buffer.size + 2. With 40 bytes already written and startSize 0, a
            // target placed after the 2-byte priority is stored at 44.
            writeName(recordData, NameCodec.encode(httpsRecord.target), buffer.size + 2);
            List<String> alpn = httpsRecord.alpn;
            if (alpn != null) {
                // Key 1 lists the protocols other than http/1.1, each as a length byte followed by
                // its bytes. For [h2, http/1.1] the list is h2 alone, so the written length is 2 +
                // 1 = 3.
                recordData.writeShort(1);
                ArrayList protocols = new ArrayList();
                for (Object protocol : alpn) {
                    if (!CoreUtils.areEqual((String) protocol, "http/1.1")) {
                        protocols.add(protocol);
                    }
                }
                Iterator lengthIterator = protocols.iterator();
                long alpnLength = 0;
                while (lengthIterator.hasNext()) {
                    String protocol = (String) lengthIterator.next();
                    alpnLength = TypeHelpers.byteLength(protocol) + 1 + alpnLength;
                }
                recordData.writeShort((int) alpnLength);
                Iterator writeIterator = protocols.iterator();
                while (writeIterator.hasNext()) {
                    String protocol = (String) writeIterator.next();
                    recordData.writeByte((int) TypeHelpers.byteLength(protocol));
                    recordData.writeString(protocol);
                }
                // When http/1.1 is absent from the list, key 2 is added with an empty value.
                if (!alpn.contains("http/1.1")) {
                    recordData.writeShort(2);
                    recordData.writeShort(0);
                }
            }
            // Port 443 is left out; any other port goes under key 3 as a 2-byte value.
            if (port != 443) {
                recordData.writeShort(3);
                recordData.writeShort(2);
                recordData.writeShort(port);
            }
            // addresses is iterated twice, once per address family, so it must yield the same
            // items each time.
            ArrayList ipv4Addresses = new ArrayList();
            for (InetAddress inetAddress : addresses) {
                if (inetAddress instanceof Inet4Address) {
                    ipv4Addresses.add(inetAddress);
                }
            }
            if (!ipv4Addresses.isEmpty()) {
                recordData.writeShort(4);
                // The length is 4 bytes per IPv4 address; the IPv6 list below uses 16 bytes each.
                recordData.writeShort(ipv4Addresses.size() * 4);
                Iterator ipv4Iterator = ipv4Addresses.iterator();
                while (ipv4Iterator.hasNext()) {
                    byte[] address = ((Inet4Address) ipv4Iterator.next()).getAddress();
                    recordData.write(address, 0, address.length);
                }
            }
            // Keys go out in rising order, 1 to 6, which is why the ech value under key 5 sits
            // between the IPv4 and IPv6 lists.
            if (echConfig != null) {
                recordData.writeShort(5);
                recordData.writeShort(echConfig.size());
                recordData.writeByteString(echConfig);
            }
            ArrayList ipv6Addresses = new ArrayList();
            for (InetAddress inetAddress : addresses) {
                if (inetAddress instanceof Inet6Address) {
                    ipv6Addresses.add(inetAddress);
                }
            }
            if (!ipv6Addresses.isEmpty()) {
                recordData.writeShort(6);
                recordData.writeShort(ipv6Addresses.size() * 16);
                Iterator ipv6Iterator = ipv6Addresses.iterator();
                while (ipv6Iterator.hasNext()) {
                    byte[] address = ((Inet6Address) ipv6Iterator.next()).getAddress();
                    recordData.write(address, 0, address.length);
                }
            }
            long recordDataLength = recordData.size;
            // The data length must fit the 2-byte field. Otherwise neither the length nor the data
            // is written, and the error is reported instead.
            if (recordDataLength < 65535) {
                buffer.writeShort((int) recordDataLength);
                buffer.writeBuffer(recordData);
                return;
            }
            Diagnostics.invalidArgument("record too long");
            return;
        }
        if (dnsRecord instanceof AddressRecord) {
            AddressRecord addressRecord = (AddressRecord) dnsRecord;
            byte[] address = addressRecord.address.getAddress();
            String name = addressRecord.name;
            writeName(buffer, NameCodec.encode(name), 0L);
            int length = address.length;
            // 1 is an A record, 28 an AAAA record.
            int recordType = 1;
            // An address of any length other than 4 or 16 bytes is rejected.
            if (length != 4) {
                if (length != 16) {
                    Diagnostics.invalidArgument("unexpected address");
                    return;
                }
                recordType = 28;
            }
            buffer.writeShort(recordType);
            buffer.writeShort(1);
            buffer.writeInt(addressRecord.ttl);
            // The record data is the raw address, so its length is 4 or 16.
            buffer.writeShort(address.length);
            buffer.write(address, 0, address.length);
            return;
        }
        // Any other record kind is reported as unexpected.
        Diagnostics.unexpectedCase();
    }
}
