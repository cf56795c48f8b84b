// Stand-in for the live streaming SDK: where encoded media packets of a published stream go.
package com.veldano.streaming.media;

import java.util.ArrayList;
import java.util.List;

public interface IDataSink {
    class PacketData {
        public byte[] outData;
    }

    class PacketDataGroup {
        public IDataSource source;
        public long timeUS;
        public List<PacketData> packets = new ArrayList<>();
    }

    void write(PacketDataGroup group);

    void audioCodecReady();
}
