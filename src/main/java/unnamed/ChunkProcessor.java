/*
 * Answers a proof-of-work challenge: the input buffer becomes a CacheKey, and nonces are tried
 * from 0 upward until ProofOfWork.verifyDifficulty accepts one. That nonce is written as a long
 * into a new Buffer4, which each apply method returns.
 */
package unnamed;

public class ChunkProcessor implements Callback {
	@Override
	public Buffer4 apply(Buffer4 input) {
		Buffer4 output = new Buffer4(100);
		process(input, output);
		return output;
	}

	void process(Buffer4 input, Buffer4 output) {
		CacheKey key = new CacheKey(input);
		ProofOfWork proofOfWork = new ProofOfWork(key);

		// Count up until a nonce satisfies the proof of work
		long nonce = 0L;
		// The loop has no upper bound, and toHexKey and getSecond are recomputed on every attempt.
		while (!proofOfWork.verifyDifficulty(key.getSecond(), CacheKey.toHexKey(key), nonce)) {
			nonce++;
		}
		output.writeLong(nonce);
	}

	@Override
	public Buffer4 applyLarge(Buffer4 input) {
		Buffer4 output = new Buffer4(-1607234981);
		process(input, output);
		return output;
	}

	@Override
	public Buffer4 applyDefault(Buffer4 input) {
		Buffer4 output = new Buffer4(100);
		process(input, output);
		return output;
	}

	void processCopy(Buffer4 input, Buffer4 output) {
		CacheKey key = new CacheKey(input);
		ProofOfWork proofOfWork = new ProofOfWork(key);

		long nonce = 0L;
		while (!proofOfWork.verifyDifficulty(key.getSecond(), CacheKey.toHexKey(key), nonce)) {
			nonce++;
		}
		output.writeLong(nonce);
	}
}
