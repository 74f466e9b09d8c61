/*
 * Checks that BackgroundLoader answers a challenge holding 0x1234, difficulty 10 and the string
 * ab12 with the smallest nonce whose digest has at least 10 leading zero bits. Every smaller nonce
 * must fail verifyDifficulty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProofOfWorkTest {

	@Test
	void backgroundLoaderSolvesTheChallengeWithTheFirstNonceThatMeetsItsDifficulty() {
		Buffer4 challenge = new Buffer4(new byte[32]);
		challenge.writeInt(0x1234, (byte) 0);
		challenge.writeInt(10, (byte) 0);
		Buffer4.writeString(challenge, "ab12", 0);
		challenge.position = 0;

		BackgroundLoader loader = new BackgroundLoader(challenge, new ChunkProcessor());
		Buffer4 answer = loader.getResult();
		loader.stopExecutor();
		answer.position = 0;
		long nonce = answer.readLong(0);

		CacheKey key = new CacheKey(0x1234, 10, "ab12");
		// The key is 0x1234 in hex, then 10 as a, then ab12.
		assertEquals("1234aab12", CacheKey.toHexKey(key));
		ProofOfWork work = new ProofOfWork(key);
		assertTrue(ProofOfWork.countLeadingZeroBits(work.digest("1234aab12", nonce)) >= 10);
		for (long smaller = 0; smaller < nonce; smaller++) {
			assertFalse(work.verifyDifficulty(10, "1234aab12", smaller));
		}
	}
}
